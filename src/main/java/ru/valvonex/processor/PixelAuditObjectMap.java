/*
 * Maps the three String fields of a PixelAudit to JSON keys, giving each a handler that reads the
 * field from a JSON parser or a Parcel, writes it to a Parcel, and copies it between two
 * instances. fill exposes these handlers: a caller passes in a map and gets one entry per JSON
 * key. Strings read on either path are interned before they are stored, while clone copies the
 * reference as is.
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
import ru.valvonex.models.content.PixelAudit;

public final class PixelAuditObjectMap extends ObjectMap<String, IFieldInfo> {

    /**
     * The clazz argument is not used, and a new PixelAudit is returned whatever type is asked for.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new PixelAudit();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[])new PixelAudit[size];
    }

    @Override
    public void fill(Map map) {
        // The JSON key "description" is stored in the field gescription, while getName still
        // reports the path ending in description.
        map.put("description", new JacksonJsoner.FieldInfo<PixelAudit,String>() {
            @Override
            public void read(PixelAudit object, JsonParser parser, JsonNode node) throws IOException {
                // getValueAsString returns null when the current token is not a scalar it can turn
                // into text, such as the start of an object or array, or a JSON null; the null
                // check below keeps intern from being called on it.
                object.gescription = parser.getValueAsString();
                // Interning makes equal strings read from many records share one instance, so a
                // repeated value is kept in memory only once.
                if (object.gescription != null) object.gescription = object.gescription.intern();
            }
            @Override
            public void read(PixelAudit object, Parcel parcel) {
                object.gescription = parcel.readString();
                if (object.gescription != null) object.gescription = object.gescription.intern();
            }
            @Override
            public void write(PixelAudit object, Parcel parcel) {
                parcel.writeString(object.gescription);
            }
            @Override
            public void clone(PixelAudit to, PixelAudit from) {
                // Strings are immutable, so sharing the reference gives the copy the same value
                // without any allocation.
                to.gescription = from.gescription;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.PixelAudit.description";
            }
        });
        map.put("link", new JacksonJsoner.FieldInfo<PixelAudit,String>() {
            @Override
            public void read(PixelAudit object, JsonParser parser, JsonNode node) throws IOException {
                object.link = parser.getValueAsString();
                if (object.link != null) object.link = object.link.intern();
            }
            @Override
            public void read(PixelAudit object, Parcel parcel) {
                object.link = parcel.readString();
                if (object.link != null) object.link = object.link.intern();
            }
            @Override
            public void write(PixelAudit object, Parcel parcel) {
                parcel.writeString(object.link);
            }
            @Override
            public void clone(PixelAudit to, PixelAudit from) {
                to.link = from.link;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.PixelAudit.link";
            }
        });
        map.put("title", new JacksonJsoner.FieldInfo<PixelAudit,String>() {
            @Override
            public void read(PixelAudit object, JsonParser parser, JsonNode node) throws IOException {
                object.title = parser.getValueAsString();
                if (object.title != null) object.title = object.title.intern();
            }
            @Override
            public void read(PixelAudit object, Parcel parcel) {
                object.title = parcel.readString();
                if (object.title != null) object.title = object.title.intern();
            }
            @Override
            public void write(PixelAudit object, Parcel parcel) {
                parcel.writeString(object.title);
            }
            @Override
            public void clone(PixelAudit to, PixelAudit from) {
                to.title = from.title;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.PixelAudit.title";
            }
        });
    }

    /**
     * Returns a hard-coded constant, and nothing in this class computes or changes it.
     */
    @Override
    public int getCurrentVersion() {
        return -245865169;
    }
}
