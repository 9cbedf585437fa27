/*
 * Gives the mapping layer a factory and field handlers for BankInfo, whose seven fields are all
 * Strings. fill registers one handler per field under its exact name, underscores included. Every
 * handler follows the same pattern. It reads the current JSON token or one Parcel string and
 * interns the value when it is not null. It writes the field back as one Parcel string, and clone
 * copies the reference. Because the handlers are identical apart from the field, a new String
 * field is added by copying one block and changing the key, the field and the literal name.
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
import ru.valvonex.models.BankInfo;

public final class BankInfoObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // clazz is ignored: the result is always a new BankInfo, cast unchecked to T.
        return (T) new BankInfo();
    }

    @Override
    public <T> T[] createArray(int size) {
        // All slots of the new array are null; a negative size throws NegativeArraySizeException.
        return (T[]) new BankInfo[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Map.put replaces an existing entry, so a duplicated key here would drop the earlier
        // handler without error.
        map.put("backside", new JacksonJsoner.FieldInfo<BankInfo, String>() {
            @Override
            public void read(BankInfo object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString returns the current token's text and can return null, which is
                // why interning is guarded.
                object.backside = jp.getValueAsString();
                if (object.backside != null) {
                    // intern gives back the JVM's canonical instance, so equal strings from many
                    // parsed objects share one object.
                    object.backside = object.backside.intern();
                }
            }
            @Override
            public void read(BankInfo object, Parcel parcel) {
                // The Parcel path interns too, so objects restored from a Parcel also hold
                // canonical strings.
                object.backside = parcel.readString();
                if (object.backside != null) {
                    object.backside = object.backside.intern();
                }
            }
            @Override
            public void write(BankInfo object, Parcel parcel) {
                // Mirrors the Parcel read: one string per field, so both sides must change
                // together.
                parcel.writeString(object.backside);
            }
            @Override
            public void clone(BankInfo to, BankInfo from) {
                // Strings are immutable, so sharing the reference is a full copy.
                to.backside = from.backside;
            }
            @Override
            public String getName() {
                // A literal string rather than a reflected name, so it must be edited by hand if
                // the field is renamed.
                return "ru.valvonex.models.BankInfo.backside";
            }
        });
        // The key keeps the underscore form of the field name; lookups must use exactly this
        // spelling.
        map.put("grad_end", new JacksonJsoner.FieldInfo<BankInfo, String>() {
            @Override
            public void read(BankInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.grad_end = jp.getValueAsString();
                if (object.grad_end != null) {
                    object.grad_end = object.grad_end.intern();
                }
            }
            @Override
            public void read(BankInfo object, Parcel parcel) {
                object.grad_end = parcel.readString();
                if (object.grad_end != null) {
                    object.grad_end = object.grad_end.intern();
                }
            }
            @Override
            public void write(BankInfo object, Parcel parcel) {
                parcel.writeString(object.grad_end);
            }
            @Override
            public void clone(BankInfo to, BankInfo from) {
                to.grad_end = from.grad_end;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.BankInfo.grad_end";
            }
        });
        // grad_start uses the same null-guarded interning on both read paths.
        map.put("grad_start", new JacksonJsoner.FieldInfo<BankInfo, String>() {
            @Override
            public void read(BankInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.grad_start = jp.getValueAsString();
                if (object.grad_start != null) {
                    object.grad_start = object.grad_start.intern();
                }
            }
            @Override
            public void read(BankInfo object, Parcel parcel) {
                object.grad_start = parcel.readString();
                if (object.grad_start != null) {
                    object.grad_start = object.grad_start.intern();
                }
            }
            @Override
            public void write(BankInfo object, Parcel parcel) {
                parcel.writeString(object.grad_start);
            }
            @Override
            public void clone(BankInfo to, BankInfo from) {
                to.grad_start = from.grad_start;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.BankInfo.grad_start";
            }
        });
        // ink_color is handled as plain text; nothing here checks or converts its format.
        map.put("ink_color", new JacksonJsoner.FieldInfo<BankInfo, String>() {
            @Override
            public void read(BankInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.ink_color = jp.getValueAsString();
                if (object.ink_color != null) {
                    object.ink_color = object.ink_color.intern();
                }
            }
            @Override
            public void read(BankInfo object, Parcel parcel) {
                object.ink_color = parcel.readString();
                if (object.ink_color != null) {
                    object.ink_color = object.ink_color.intern();
                }
            }
            @Override
            public void write(BankInfo object, Parcel parcel) {
                parcel.writeString(object.ink_color);
            }
            @Override
            public void clone(BankInfo to, BankInfo from) {
                to.ink_color = from.ink_color;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.BankInfo.ink_color";
            }
        });
        // logo_url is stored exactly as read, with no check of its content beyond the null guard.
        map.put("logo_url", new JacksonJsoner.FieldInfo<BankInfo, String>() {
            @Override
            public void read(BankInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.logo_url = jp.getValueAsString();
                if (object.logo_url != null) {
                    object.logo_url = object.logo_url.intern();
                }
            }
            @Override
            public void read(BankInfo object, Parcel parcel) {
                object.logo_url = parcel.readString();
                if (object.logo_url != null) {
                    object.logo_url = object.logo_url.intern();
                }
            }
            @Override
            public void write(BankInfo object, Parcel parcel) {
                parcel.writeString(object.logo_url);
            }
            @Override
            public void clone(BankInfo to, BankInfo from) {
                to.logo_url = from.logo_url;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.BankInfo.logo_url";
            }
        });
        // title follows the same string read, write and copy pattern as the fields above.
        map.put("title", new JacksonJsoner.FieldInfo<BankInfo, String>() {
            @Override
            public void read(BankInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.title = jp.getValueAsString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void read(BankInfo object, Parcel parcel) {
                object.title = parcel.readString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void write(BankInfo object, Parcel parcel) {
                parcel.writeString(object.title);
            }
            @Override
            public void clone(BankInfo to, BankInfo from) {
                to.title = from.title;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.BankInfo.title";
            }
        });
        // type_logo is the last registered handler; it follows the same pattern.
        map.put("type_logo", new JacksonJsoner.FieldInfo<BankInfo, String>() {
            @Override
            public void read(BankInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.type_logo = jp.getValueAsString();
                if (object.type_logo != null) {
                    object.type_logo = object.type_logo.intern();
                }
            }
            @Override
            public void read(BankInfo object, Parcel parcel) {
                object.type_logo = parcel.readString();
                if (object.type_logo != null) {
                    object.type_logo = object.type_logo.intern();
                }
            }
            @Override
            public void write(BankInfo object, Parcel parcel) {
                parcel.writeString(object.type_logo);
            }
            @Override
            public void clone(BankInfo to, BankInfo from) {
                to.type_logo = from.type_logo;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.BankInfo.type_logo";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant, returned unchanged on every call, and not derived from the seven
        // handlers.
        return 678126928;
    }
}
