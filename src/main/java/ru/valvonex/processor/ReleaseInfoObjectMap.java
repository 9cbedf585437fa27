/*
 * Maps the two interval bounds of ReleaseInfo between JSON, a Parcel and a copy of the object.
 * Both bounds are held as strings, not parsed dates. Each handler interns a non-null value on both
 * read paths, so identical bound text across many ReleaseInfo objects shares one String instance.
 * Nothing here checks that the minimum precedes the maximum or that either bound is set; each
 * bound is read, written and copied on its own.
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
import ru.valvonex.models.content.ReleaseInfo;

public final class ReleaseInfoObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new ReleaseInfo();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new ReleaseInfo[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("date_interval_max", new JacksonJsoner.FieldInfo<ReleaseInfo, String>() {
            @Override
            public void read(ReleaseInfo object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString gives the token's text, or null for a JSON null. For example,
                // {"date_interval_max": null} leaves this bound null, and the intern step is
                // skipped.
                object.date_interval_max = jp.getValueAsString();
                if (object.date_interval_max != null) {
                    object.date_interval_max = object.date_interval_max.intern();
                }
            }
            @Override
            public void read(ReleaseInfo object, Parcel parcel) {
                // Interning after readString gives the Parcel path the same canonical instance as
                // the JSON path for equal text.
                object.date_interval_max = parcel.readString();
                if (object.date_interval_max != null) {
                    object.date_interval_max = object.date_interval_max.intern();
                }
            }
            @Override
            public void write(ReleaseInfo object, Parcel parcel) {
                // Writes the string unchanged, null included; the matching read above uses
                // readString.
                parcel.writeString(object.date_interval_max);
            }
            @Override
            public void clone(ReleaseInfo to, ReleaseInfo from) {
                // A reference copy suffices because strings are immutable.
                to.date_interval_max = from.date_interval_max;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.ReleaseInfo.date_interval_max";
            }
        });
        map.put("date_interval_min", new JacksonJsoner.FieldInfo<ReleaseInfo, String>() {
            @Override
            public void read(ReleaseInfo object, JsonParser jp, JsonNode node) throws IOException {
                // Handled exactly like date_interval_max. Setting this bound never reads or
                // changes the other, so a JSON object may supply either one alone.
                object.date_interval_min = jp.getValueAsString();
                if (object.date_interval_min != null) {
                    object.date_interval_min = object.date_interval_min.intern();
                }
            }
            @Override
            public void read(ReleaseInfo object, Parcel parcel) {
                object.date_interval_min = parcel.readString();
                if (object.date_interval_min != null) {
                    object.date_interval_min = object.date_interval_min.intern();
                }
            }
            @Override
            public void write(ReleaseInfo object, Parcel parcel) {
                parcel.writeString(object.date_interval_min);
            }
            @Override
            public void clone(ReleaseInfo to, ReleaseInfo from) {
                to.date_interval_min = from.date_interval_min;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.ReleaseInfo.date_interval_min";
            }
        });
    }

    /**
     * A fixed constant, returned the same on every call.
     */
    @Override
    public int getCurrentVersion() {
        return 997572554;
    }
}
