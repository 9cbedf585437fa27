/*
 * Maps the single poster field of PurchasedCollection, an array of Image, between JSON, a Parcel
 * and a copy of the object. fill registers one handler under the key poster. The JSON path reads a
 * collection and converts it to Image[], while the Parcel and clone paths hand the work to
 * Serializer and Copier with Image.class as the element type.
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
import ru.valvonex.models.content.PurchasedCollection;

public final class PurchasedCollectionObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new PurchasedCollection();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new PurchasedCollection[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("poster", new JacksonJsoner.FieldInfo<PurchasedCollection, Image[]>() {
            @Override
            public void read(PurchasedCollection object, JsonParser jp, JsonNode node) throws IOException {
                // toArray with an empty Image[] builds an array sized to the parsed collection, so
                // two poster entries give an Image[2].
                object.poster = JacksonJsoner.readArray(jp, node, Image.class).toArray(new Image[0]);
            }
            @Override
            public void read(PurchasedCollection object, Parcel parcel) {
                object.poster = Serializer.readArray(parcel, Image.class);
            }
            @Override
            public void write(PurchasedCollection object, Parcel parcel) {
                // Paired with Serializer.readArray above; both sides must name Image.class for the
                // array to read back as written.
                Serializer.writeArray(parcel, object.poster, Image.class);
            }
            @Override
            public void clone(PurchasedCollection to, PurchasedCollection from) {
                to.poster = Copier.cloneArray(from.poster, Image.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.PurchasedCollection.poster";
            }
        });
    }

    /**
     * A fixed constant, not derived from the field set.
     */
    @Override
    public int getCurrentVersion() {
        return -1774796057;
    }
}
