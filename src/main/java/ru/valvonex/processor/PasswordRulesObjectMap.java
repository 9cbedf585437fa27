/*
 * Binds the password length limits of PasswordRules, and the messages that go with them, to JSON
 * keys, a binary Parcel and copies between instances. fill registers one handler per snake_case
 * key, and each writes a differently named Java field, such as max_length into maxLength. The int
 * limits travel as one int each, while message strings are read through Jackson or the Parcel and
 * interned when not null. getName reports the JSON key after the class name, not the Java field
 * name.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.models.PasswordRules;

public final class PasswordRulesObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // clazz is ignored, and a new PasswordRules is returned through an unchecked cast.
        return (T) new PasswordRules();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Returns an array of the given size whose slots are all null.
        return (T[]) new PasswordRules[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // The key max_length fills maxLength. Renaming the JSON key means changing only this
        // string, while the field stays the same.
        map.put("max_length", new JacksonJsoner.FieldInfoInt<PasswordRules>() {
            @Override
            public void read(PasswordRules object, JsonParser jp, JsonNode node) throws IOException {
                object.maxLength = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PasswordRules object, Parcel parcel) {
                object.maxLength = parcel.readInt();
            }
            @Override
            public void write(PasswordRules object, Parcel parcel) {
                parcel.writeInt(object.maxLength);
            }
            @Override
            public void clone(PasswordRules to, PasswordRules from) {
                to.maxLength = from.maxLength;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PasswordRules.max_length";
            }
        });
        // The key max_length_user_message fills maxLengthErrorMsg, a String handled by the generic
        // FieldInfo.
        map.put("max_length_user_message", new JacksonJsoner.FieldInfo<PasswordRules, String>() {
            @Override
            public void read(PasswordRules object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString gives null when the current token is JSON null or not a scalar,
                // so the null check below is needed before intern.
                object.maxLengthErrorMsg = jp.getValueAsString();
                if (object.maxLengthErrorMsg != null) {
                    // intern returns the canonical pooled copy, so equal messages read repeatedly
                    // share one String object. Calling intern on null would throw
                    // NullPointerException, which is why the guard is there.
                    object.maxLengthErrorMsg = object.maxLengthErrorMsg.intern();
                }
            }
            @Override
            public void read(PasswordRules object, Parcel parcel) {
                // If readString yields null, interning is skipped, matching the JSON path.
                object.maxLengthErrorMsg = parcel.readString();
                if (object.maxLengthErrorMsg != null) {
                    object.maxLengthErrorMsg = object.maxLengthErrorMsg.intern();
                }
            }
            @Override
            public void write(PasswordRules object, Parcel parcel) {
                parcel.writeString(object.maxLengthErrorMsg);
            }
            @Override
            public void clone(PasswordRules to, PasswordRules from) {
                // Copies the reference. Because String is immutable, later changes to either
                // object's field cannot alter the other's message.
                to.maxLengthErrorMsg = from.maxLengthErrorMsg;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PasswordRules.max_length_user_message";
            }
        });
        // min_length fills minLength. Nothing here checks it against maxLength, so a minimum above
        // the maximum is stored as given.
        map.put("min_length", new JacksonJsoner.FieldInfoInt<PasswordRules>() {
            @Override
            public void read(PasswordRules object, JsonParser jp, JsonNode node) throws IOException {
                object.minLength = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PasswordRules object, Parcel parcel) {
                object.minLength = parcel.readInt();
            }
            @Override
            public void write(PasswordRules object, Parcel parcel) {
                parcel.writeInt(object.minLength);
            }
            @Override
            public void clone(PasswordRules to, PasswordRules from) {
                to.minLength = from.minLength;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PasswordRules.min_length";
            }
        });
        map.put("min_length_user_message", new JacksonJsoner.FieldInfo<PasswordRules, String>() {
            @Override
            public void read(PasswordRules object, JsonParser jp, JsonNode node) throws IOException {
                object.minLengthErrorMsg = jp.getValueAsString();
                if (object.minLengthErrorMsg != null) {
                    object.minLengthErrorMsg = object.minLengthErrorMsg.intern();
                }
            }
            @Override
            public void read(PasswordRules object, Parcel parcel) {
                object.minLengthErrorMsg = parcel.readString();
                if (object.minLengthErrorMsg != null) {
                    object.minLengthErrorMsg = object.minLengthErrorMsg.intern();
                }
            }
            @Override
            public void write(PasswordRules object, Parcel parcel) {
                parcel.writeString(object.minLengthErrorMsg);
            }
            @Override
            public void clone(PasswordRules to, PasswordRules from) {
                to.minLengthErrorMsg = from.minLengthErrorMsg;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PasswordRules.min_length_user_message";
            }
        });
        // The key password_repeat_user_message fills pswdDontMatchErrorMsg, with the same null
        // check and intern on both read paths.
        map.put("password_repeat_user_message", new JacksonJsoner.FieldInfo<PasswordRules, String>() {
            @Override
            public void read(PasswordRules object, JsonParser jp, JsonNode node) throws IOException {
                object.pswdDontMatchErrorMsg = jp.getValueAsString();
                if (object.pswdDontMatchErrorMsg != null) {
                    object.pswdDontMatchErrorMsg = object.pswdDontMatchErrorMsg.intern();
                }
            }
            @Override
            public void read(PasswordRules object, Parcel parcel) {
                object.pswdDontMatchErrorMsg = parcel.readString();
                if (object.pswdDontMatchErrorMsg != null) {
                    object.pswdDontMatchErrorMsg = object.pswdDontMatchErrorMsg.intern();
                }
            }
            @Override
            public void write(PasswordRules object, Parcel parcel) {
                // writeString receives the field as is, including null, and how null is encoded is
                // up to Parcel.
                parcel.writeString(object.pswdDontMatchErrorMsg);
            }
            @Override
            public void clone(PasswordRules to, PasswordRules from) {
                to.pswdDontMatchErrorMsg = from.pswdDontMatchErrorMsg;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PasswordRules.password_repeat_user_message";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant that nothing in this class computes from the registered fields.
        return -214512839;
    }
}
