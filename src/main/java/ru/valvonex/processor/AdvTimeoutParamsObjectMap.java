/*
 * Describes how an AdvTimeoutParams is created, filled from JSON, written to and read back from a
 * Parcel, and copied. fill registers four IFieldInfo entries, all for int fields:
 * adv_request_wait_time, adv_show_wait_time, adv_wait_time and number_of_attempts. Every entry
 * reads JSON through JacksonJsoner.tryParseInteger, moves one int per field through a Parcel, and
 * copies by plain assignment, so the entries differ only in the field they touch and the name
 * getName reports.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.adv.AdvTimeoutParams;

public final class AdvTimeoutParamsObjectMap extends ObjectMap<String, IFieldInfo> {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T create(Class<T> c) {
        // Ignores the class argument and returns a new AdvTimeoutParams with default field values
        // until fill's entries set them.
        return (T) new AdvTimeoutParams();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T[] createArray(int size) {
        // The runtime type is AdvTimeoutParams[], so the unchecked cast holds only when T is
        // AdvTimeoutParams or a supertype; every slot starts null.
        return (T[]) new AdvTimeoutParams[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // The JSON key matches the field name, so the same string appears here, in the field
        // access and at the end of getName.
        map.put("adv_request_wait_time", new JacksonJsoner.FieldInfoInt<AdvTimeoutParams>() {
            @Override
            public void read(AdvTimeoutParams object, JsonParser parser, JsonNode node) throws IOException {
                object.adv_request_wait_time = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(AdvTimeoutParams object, ru.valvonex.mapping.Parcel parcel) {
                // Each field takes one int in the parcel, and no unit or range is applied here, so
                // a value of 3000 is written and read back as 3000.
                object.adv_request_wait_time = parcel.readInt();
            }

            @Override
            public void write(AdvTimeoutParams object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.adv_request_wait_time);
            }

            @Override
            public void clone(AdvTimeoutParams object, AdvTimeoutParams cloneable) {
                // Primitive copy: later changes to the source object's value do not reach the
                // clone.
                object.adv_request_wait_time = cloneable.adv_request_wait_time;
            }

            @Override
            public String getName() {
                // Returns the qualified field path rather than the bare JSON key used in fill.
                return "ru.valvonex.models.adv.AdvTimeoutParams.adv_request_wait_time";
            }
        });
        map.put("adv_show_wait_time", new JacksonJsoner.FieldInfoInt<AdvTimeoutParams>() {
            @Override
            public void read(AdvTimeoutParams object, JsonParser parser, JsonNode node) throws IOException {
                object.adv_show_wait_time = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(AdvTimeoutParams object, ru.valvonex.mapping.Parcel parcel) {
                object.adv_show_wait_time = parcel.readInt();
            }

            @Override
            public void write(AdvTimeoutParams object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.adv_show_wait_time);
            }

            @Override
            public void clone(AdvTimeoutParams object, AdvTimeoutParams cloneable) {
                object.adv_show_wait_time = cloneable.adv_show_wait_time;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvTimeoutParams.adv_show_wait_time";
            }
        });
        map.put("adv_wait_time", new JacksonJsoner.FieldInfoInt<AdvTimeoutParams>() {
            @Override
            public void read(AdvTimeoutParams object, JsonParser parser, JsonNode node) throws IOException {
                object.adv_wait_time = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(AdvTimeoutParams object, ru.valvonex.mapping.Parcel parcel) {
                object.adv_wait_time = parcel.readInt();
            }

            @Override
            public void write(AdvTimeoutParams object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.adv_wait_time);
            }

            @Override
            public void clone(AdvTimeoutParams object, AdvTimeoutParams cloneable) {
                object.adv_wait_time = cloneable.adv_wait_time;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvTimeoutParams.adv_wait_time";
            }
        });
        // The attempt count goes through the same int path as the wait times; zero or negative
        // values pass through the parcel unchanged.
        map.put("number_of_attempts", new JacksonJsoner.FieldInfoInt<AdvTimeoutParams>() {
            @Override
            public void read(AdvTimeoutParams object, JsonParser parser, JsonNode node) throws IOException {
                object.number_of_attempts = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(AdvTimeoutParams object, ru.valvonex.mapping.Parcel parcel) {
                object.number_of_attempts = parcel.readInt();
            }

            @Override
            public void write(AdvTimeoutParams object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.number_of_attempts);
            }

            @Override
            public void clone(AdvTimeoutParams object, AdvTimeoutParams cloneable) {
                object.number_of_attempts = cloneable.number_of_attempts;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvTimeoutParams.number_of_attempts";
            }
        });
    }

    /**
     * Returns a fixed constant held in this class; it is not derived from the four entries
     * registered in fill.
     */
    @Override
    public int getCurrentVersion() {
        return -134229184;
    }
}
