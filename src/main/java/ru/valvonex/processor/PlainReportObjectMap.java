/*
 * Maps PlainReport objects, which have a single boolean field, isNeedToSent. Its handler reads the
 * field from JSON through tryParseBoolean, stores it in a Parcel as one byte and copies it by
 * value in clone.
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
import ru.valvonex.models.report.PlainReport;

public final class PlainReportObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Ignores clazz and always returns a new PlainReport.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new PlainReport();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new PlainReport[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // The JSON key is exactly isNeedToSent, the same spelling as the field.
        map.put("isNeedToSent", new JacksonJsoner.FieldInfoBoolean<PlainReport>() {
            @Override
            public void read(PlainReport object, JsonParser jp, JsonNode node) throws IOException {
                object.isNeedToSent = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(PlainReport object, Parcel parcel) {
                // Only the byte 1 reads as true. write emits 1 or 0, so a round trip preserves the
                // value, while any other stored byte reads as false.
                object.isNeedToSent = parcel.readByte() == 1;
            }
            @Override
            public void write(PlainReport object, Parcel parcel) {
                parcel.writeByte((byte) (object.isNeedToSent ? 1 : 0));
            }
            @Override
            public void clone(PlainReport to, PlainReport from) {
                to.isNeedToSent = from.isNeedToSent;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.report.PlainReport.isNeedToSent";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 1424381872;
    }
}
