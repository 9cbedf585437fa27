/*
 * Mapping descriptor for Watermark, whose only field is an array of ContentFile objects; the JSON,
 * Parcel and clone paths each hand the element work to a helper given ContentFile.class.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.content.Watermark;
import ru.valvonex.models.files.ContentFile;

public final class WatermarkObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new Watermark();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new Watermark[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("files", new JacksonJsoner.FieldInfo<Watermark, ContentFile[]>() {
            @Override
            public void read(Watermark object, JsonParser jp, JsonNode node) throws IOException {
                // readArray yields a collection that toArray turns into a ContentFile[]; the
                // zero-length argument only fixes the array type, and toArray allocates one of the
                // right size.
                object.files = JacksonJsoner.readArray(jp, node, ContentFile.class).toArray(new ContentFile[0]);
            }
            @Override
            public void read(Watermark object, Parcel parcel) {
                object.files = Serializer.readArray(parcel, ContentFile.class);
            }
            @Override
            public void write(Watermark object, Parcel parcel) {
                // Write and read both pass ContentFile.class, and the two calls must stay paired.
                Serializer.writeArray(parcel, object.files, ContentFile.class);
            }
            @Override
            public void clone(Watermark to, Watermark from) {
                // Unlike the primitive fields of the other maps, the array goes through
                // Copier.cloneArray instead of plain assignment.
                to.files = Copier.cloneArray(from.files, ContentFile.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Watermark.files";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 471287328;
    }
}
