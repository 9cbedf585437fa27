/*
 * Connects BaseReport to the mapping layer. create and createArray supply new instances and
 * arrays. fill registers one handler per field, keyed by property name. Each handler carries the
 * same five operations for its field: read from a Jackson parser, read from a Parcel, write to a
 * Parcel, copy between two reports, and give the field's qualified name through getName. String
 * fields are interned after every read, int fields travel through writeInt/readInt, and boolean
 * fields travel as a single byte. getCurrentVersion returns a fixed constant that no handler
 * consults.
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
import ru.valvonex.models.report.BaseReport;

/**
 * The class keeps no state of its own. Every handler object is built inside fill, so each call to
 * fill puts a fresh set of handlers into the map it is given.
 */
public final class BaseReportObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Ignores clazz and always builds a BaseReport. The cast to T is unchecked, so asking for an
     * unrelated type still compiles and fails with ClassCastException only where the caller uses
     * the result.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new BaseReport();
    }

    /**
     * Returns an array of nulls of the requested length. A size of 0 gives an empty array, and a
     * negative size throws NegativeArraySizeException. The cast to T[] is unchecked, as in create.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new BaseReport[size];
    }

    /**
     * Adds ten entries with Map.put, which replaces any earlier value under the same key. The map
     * is not cleared first, so entries already in it under other keys stay.
     */
    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // The key "appLog" and the qualified name returned by getName are separate literals.
        // Renaming the field means changing both, and the readString/writeString calls below must
        // stay a matched pair.
        map.put("appLog", new JacksonJsoner.FieldInfo<BaseReport, String>() {
            @Override
            public void read(BaseReport object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString yields null for a JSON null, and the guard below passes that
                // through unchanged. Any other string is replaced by its pooled copy, so equal
                // values read across many reports share one instance.
                object.appLog = jp.getValueAsString();
                if (object.appLog != null) {
                    object.appLog = object.appLog.intern();
                }
            }
            @Override
            public void read(BaseReport object, Parcel parcel) {
                // Applies the same interning as the JSON path, so a value gives the pooled
                // instance whether it arrives from JSON or from a parcel.
                object.appLog = parcel.readString();
                if (object.appLog != null) {
                    object.appLog = object.appLog.intern();
                }
            }
            // Writes the field exactly as it stands, null included. What happens to a null is
            // decided by Parcel.writeString, not here.
            @Override
            public void write(BaseReport object, Parcel parcel) {
                parcel.writeString(object.appLog);
            }
            @Override
            public void clone(BaseReport to, BaseReport from) {
                // Strings are immutable, so copying the reference is enough. Both reports then
                // share one String object.
                to.appLog = from.appLog;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.report.BaseReport.appLog";
            }
        });
        // Int field. JSON goes through JacksonJsoner.tryParseInteger, and the parcel uses
        // writeInt/readInt, so a value of 42 written by write comes back as 42 from read.
        map.put("appVersion", new JacksonJsoner.FieldInfoInt<BaseReport>() {
            @Override
            public void read(BaseReport object, JsonParser jp, JsonNode node) throws IOException {
                object.appVersion = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(BaseReport object, Parcel parcel) {
                object.appVersion = parcel.readInt();
            }
            @Override
            public void write(BaseReport object, Parcel parcel) {
                parcel.writeInt(object.appVersion);
            }
            @Override
            public void clone(BaseReport to, BaseReport from) {
                to.appVersion = from.appVersion;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.report.BaseReport.appVersion";
            }
        });
        // body is interned like every other string here, so long texts are pooled as well as short
        // ones.
        map.put("body", new JacksonJsoner.FieldInfo<BaseReport, String>() {
            @Override
            public void read(BaseReport object, JsonParser jp, JsonNode node) throws IOException {
                object.body = jp.getValueAsString();
                if (object.body != null) {
                    object.body = object.body.intern();
                }
            }
            @Override
            public void read(BaseReport object, Parcel parcel) {
                object.body = parcel.readString();
                if (object.body != null) {
                    object.body = object.body.intern();
                }
            }
            @Override
            public void write(BaseReport object, Parcel parcel) {
                parcel.writeString(object.body);
            }
            @Override
            public void clone(BaseReport to, BaseReport from) {
                to.body = from.body;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.report.BaseReport.body";
            }
        });
        map.put("email", new JacksonJsoner.FieldInfo<BaseReport, String>() {
            @Override
            public void read(BaseReport object, JsonParser jp, JsonNode node) throws IOException {
                object.email = jp.getValueAsString();
                if (object.email != null) {
                    object.email = object.email.intern();
                }
            }
            @Override
            public void read(BaseReport object, Parcel parcel) {
                object.email = parcel.readString();
                if (object.email != null) {
                    object.email = object.email.intern();
                }
            }
            @Override
            public void write(BaseReport object, Parcel parcel) {
                parcel.writeString(object.email);
            }
            @Override
            public void clone(BaseReport to, BaseReport from) {
                to.email = from.email;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.report.BaseReport.email";
            }
        });
        // Boolean fields travel in the parcel as one byte: true becomes 1 and false becomes 0.
        map.put("isCancelled", new JacksonJsoner.FieldInfoBoolean<BaseReport>() {
            @Override
            public void read(BaseReport object, JsonParser jp, JsonNode node) throws IOException {
                object.isCancelled = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(BaseReport object, Parcel parcel) {
                // Only the byte 1 reads back as true. A 0, or any other value such as 2, reads as
                // false.
                object.isCancelled = parcel.readByte() == 1;
            }
            @Override
            public void write(BaseReport object, Parcel parcel) {
                parcel.writeByte((byte) (object.isCancelled ? 1 : 0));
            }
            @Override
            public void clone(BaseReport to, BaseReport from) {
                to.isCancelled = from.isCancelled;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.report.BaseReport.isCancelled";
            }
        });
        // The null check matters because calling intern on a null reference would throw
        // NullPointerException.
        map.put("name", new JacksonJsoner.FieldInfo<BaseReport, String>() {
            @Override
            public void read(BaseReport object, JsonParser jp, JsonNode node) throws IOException {
                object.name = jp.getValueAsString();
                if (object.name != null) {
                    object.name = object.name.intern();
                }
            }
            @Override
            public void read(BaseReport object, Parcel parcel) {
                object.name = parcel.readString();
                if (object.name != null) {
                    object.name = object.name.intern();
                }
            }
            @Override
            public void write(BaseReport object, Parcel parcel) {
                parcel.writeString(object.name);
            }
            @Override
            public void clone(BaseReport to, BaseReport from) {
                to.name = from.name;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.report.BaseReport.name";
            }
        });
        // subject follows the same string pattern: interned on both read paths, shared by
        // reference on clone.
        map.put("subject", new JacksonJsoner.FieldInfo<BaseReport, String>() {
            @Override
            public void read(BaseReport object, JsonParser jp, JsonNode node) throws IOException {
                object.subject = jp.getValueAsString();
                if (object.subject != null) {
                    object.subject = object.subject.intern();
                }
            }
            @Override
            public void read(BaseReport object, Parcel parcel) {
                object.subject = parcel.readString();
                if (object.subject != null) {
                    object.subject = object.subject.intern();
                }
            }
            @Override
            public void write(BaseReport object, Parcel parcel) {
                parcel.writeString(object.subject);
            }
            @Override
            public void clone(BaseReport to, BaseReport from) {
                to.subject = from.subject;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.report.BaseReport.subject";
            }
        });
        // uid is interned on read like the other strings, so two reports holding the same uid
        // after reading hold the identical String object, not merely equal ones.
        map.put("uid", new JacksonJsoner.FieldInfo<BaseReport, String>() {
            @Override
            public void read(BaseReport object, JsonParser jp, JsonNode node) throws IOException {
                object.uid = jp.getValueAsString();
                if (object.uid != null) {
                    object.uid = object.uid.intern();
                }
            }
            @Override
            public void read(BaseReport object, Parcel parcel) {
                object.uid = parcel.readString();
                if (object.uid != null) {
                    object.uid = object.uid.intern();
                }
            }
            @Override
            public void write(BaseReport object, Parcel parcel) {
                parcel.writeString(object.uid);
            }
            @Override
            public void clone(BaseReport to, BaseReport from) {
                to.uid = from.uid;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.report.BaseReport.uid";
            }
        });
        // Uses the same one-byte encoding as isCancelled. Which JSON values count as true is
        // decided by tryParseBoolean, not by this handler.
        map.put("waitForApprove", new JacksonJsoner.FieldInfoBoolean<BaseReport>() {
            @Override
            public void read(BaseReport object, JsonParser jp, JsonNode node) throws IOException {
                object.waitForApprove = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(BaseReport object, Parcel parcel) {
                object.waitForApprove = parcel.readByte() == 1;
            }
            @Override
            public void write(BaseReport object, Parcel parcel) {
                parcel.writeByte((byte) (object.waitForApprove ? 1 : 0));
            }
            @Override
            public void clone(BaseReport to, BaseReport from) {
                to.waitForApprove = from.waitForApprove;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.report.BaseReport.waitForApprove";
            }
        });
        // This is the last put call. How entries are ordered when the map is iterated depends on
        // the Map implementation the caller passes, not on the order of these calls.
        map.put("writeToDatabase", new JacksonJsoner.FieldInfoBoolean<BaseReport>() {
            @Override
            public void read(BaseReport object, JsonParser jp, JsonNode node) throws IOException {
                object.writeToDatabase = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(BaseReport object, Parcel parcel) {
                object.writeToDatabase = parcel.readByte() == 1;
            }
            @Override
            public void write(BaseReport object, Parcel parcel) {
                parcel.writeByte((byte) (object.writeToDatabase ? 1 : 0));
            }
            @Override
            public void clone(BaseReport to, BaseReport from) {
                to.writeToDatabase = from.writeToDatabase;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.report.BaseReport.writeToDatabase";
            }
        });
    }

    /**
     * Returns the same constant on every call. It is not computed from the handlers in fill, so
     * adding, removing or retyping a field leaves it unchanged unless it is edited here.
     */
    @Override
    public int getCurrentVersion() {
        return -1453044970;
    }
}
