/*
 * Builds AutoCompleteItem objects and maps their two fields, the int kind and the String title,
 * between JSON, a Parcel and another AutoCompleteItem. fill puts one handler per JSON key into the
 * caller's map, and each handler's four methods act on that single field of the object create
 * returned.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.models.AutoCompleteItem;

public final class AutoCompleteItemObjectMap extends ru.valvonex.mapping.ObjectMap<java.lang.String, ru.valvonex.mapping.IFieldInfo> {
    @Override
    public <T> T create(Class<T> type) {
        // The requested class is ignored and an AutoCompleteItem is always returned. Because the
        // cast is unchecked, a mismatch shows up only where the caller uses the result.
        return (T)new AutoCompleteItem();
    }

    @Override
    public <T> T[] createArray(int size) {
        // The array slots start as null; a negative size throws NegativeArraySizeException.
        return (T[])new AutoCompleteItem[size];
    }

    @Override
    @SuppressWarnings("unchecked")
    public void fill(Map newMap) {
        newMap.put("kind", new JacksonJsoner.FieldInfoInt<AutoCompleteItem>() {
            @Override
            public void read(AutoCompleteItem object, JsonParser parser, JsonNode node) throws IOException {
                object.kind = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(AutoCompleteItem object, ru.valvonex.mapping.Parcel parcel) {
                // Mirrors the writeInt in write, so kind crosses the Parcel as an int both ways.
                object.kind = parcel.readInt();
            }

            @Override
            public void write(AutoCompleteItem object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.kind);
            }

            @Override
            public void clone(AutoCompleteItem to, AutoCompleteItem from) {
                to.kind = from.kind;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.AutoCompleteItem.kind";
            }
        });

        newMap.put("title", new JacksonJsoner.FieldInfo<AutoCompleteItem, java.lang.String>() {
            @Override
            public void read(AutoCompleteItem object, JsonParser parser, JsonNode node) throws IOException {
                // Numbers and booleans arrive as their text, and a JSON null, object or array
                // gives null.
                object.title = parser.getValueAsString();
// Interning makes equal titles share one pooled instance, and the guard avoids calling intern on
// null.
if (object.title != null) object.title = object.title.intern();

            }

            @Override
            public void read(AutoCompleteItem object, ru.valvonex.mapping.Parcel parcel) {
                object.title = parcel.readString();
if (object.title != null) object.title = object.title.intern();

            }

            @Override
            public void write(AutoCompleteItem object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeString(object.title);
            }

            @Override
            public void clone(AutoCompleteItem to, AutoCompleteItem from) {
                // Sharing the immutable String reference is enough to copy the title.
                to.title = from.title;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.AutoCompleteItem.title";
            }
        });

    }

    @Override
    public int getCurrentVersion() {
        // A fixed value, returned unchanged on every call.
        return -1513615276;
    }
}
