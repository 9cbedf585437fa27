/*
 * Registers one handler, for MultiPageLandingCollectionItem's poster_originals array of Image.
 * JSON is read with JacksonJsoner.readArray, the Parcel is written and read with
 * Serializer.writeArray and readArray, and copies go through Copier.cloneArray, all with
 * Image.class as the element type. create and createArray produce fresh items and item arrays.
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
import ru.valvonex.models.content.Image;
import ru.valvonex.models.user.MultiPageLandingCollectionItem;

public final class MultiPageLandingCollectionItemObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new MultiPageLandingCollectionItem();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new MultiPageLandingCollectionItem[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("poster_originals", new JacksonJsoner.FieldInfo<MultiPageLandingCollectionItem, Image[]>() {
            @Override
            public void read(MultiPageLandingCollectionItem object, JsonParser jp, JsonNode node) throws IOException {
                // The parsed elements are copied into an Image[]; the empty array argument only
                // sets the element type.
                object.poster_originals = JacksonJsoner.readArray(jp, node, Image.class).toArray(new Image[0]);
            }
            @Override
            public void read(MultiPageLandingCollectionItem object, Parcel parcel) {
                object.poster_originals = Serializer.readArray(parcel, Image.class);
            }
            @Override
            public void write(MultiPageLandingCollectionItem object, Parcel parcel) {
                // The element type must stay Image.class here and in read so the Parcel contents
                // are read back as the type they were written as.
                Serializer.writeArray(parcel, object.poster_originals, Image.class);
            }
            @Override
            public void clone(MultiPageLandingCollectionItem to, MultiPageLandingCollectionItem from) {
                to.poster_originals = Copier.cloneArray(from.poster_originals, Image.class);
            }
            @Override
            public String getName() {
                // Literal class-and-field name, underscore included; it is not derived from the
                // field.
                return "ru.valvonex.models.user.MultiPageLandingCollectionItem.poster_originals";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 1654570643;
    }
}
