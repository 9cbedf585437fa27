/*
 * Maps OnBoardingContent between JSON, a binary Parcel and another instance. fill registers one
 * handler per JSON key, and each handler reads that field from a Jackson parser, reads and writes
 * it in a Parcel, and copies it between two objects. create and createArray supply empty instances
 * and arrays for the mapping layer to fill. Integer fields travel as a single int in the Parcel,
 * while the poster array is handed to Serializer and Copier with Image.class as the element type.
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
import ru.valvonex.models.content.OnBoardingContent;

public final class OnBoardingContentObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The requested class is ignored. An OnBoardingContent is always built and cast unchecked
        // to T, so the result only fits where T is OnBoardingContent or a supertype.
        return (T) new OnBoardingContent();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Every slot starts as null. The runtime type is OnBoardingContent[], so the array can
        // only hold OnBoardingContent.
        return (T[]) new OnBoardingContent[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("id", new JacksonJsoner.FieldInfoInt<OnBoardingContent>() {
            @Override
            public void read(OnBoardingContent object, JsonParser jp, JsonNode node) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(OnBoardingContent object, Parcel parcel) {
                object.id = parcel.readInt();
            }
            @Override
            public void write(OnBoardingContent object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(OnBoardingContent to, OnBoardingContent from) {
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.OnBoardingContent.id";
            }
        });
        map.put("kind", new JacksonJsoner.FieldInfoInt<OnBoardingContent>() {
            @Override
            public void read(OnBoardingContent object, JsonParser jp, JsonNode node) throws IOException {
                object.kind = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(OnBoardingContent object, Parcel parcel) {
                object.kind = parcel.readInt();
            }
            @Override
            public void write(OnBoardingContent object, Parcel parcel) {
                parcel.writeInt(object.kind);
            }
            @Override
            public void clone(OnBoardingContent to, OnBoardingContent from) {
                to.kind = from.kind;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.OnBoardingContent.kind";
            }
        });
        // The JSON key poster_originals fills the Java field poster, and getName reports the key
        // rather than the field name.
        map.put("poster_originals", new JacksonJsoner.FieldInfo<OnBoardingContent, Image[]>() {
            @Override
            public void read(OnBoardingContent object, JsonParser jp, JsonNode node) throws IOException {
                // readArray yields a collection that toArray copies into a new Image[] of the same
                // length. The zero-length seed array only fixes the element type, because toArray
                // allocates the right size itself.
                object.poster = JacksonJsoner.readArray(jp, node, Image.class).toArray(new Image[0]);
            }
            @Override
            public void read(OnBoardingContent object, Parcel parcel) {
                // This must mirror write below: readArray expects exactly what
                // Serializer.writeArray stores for Image.class.
                object.poster = Serializer.readArray(parcel, Image.class);
            }
            @Override
            public void write(OnBoardingContent object, Parcel parcel) {
                Serializer.writeArray(parcel, object.poster, Image.class);
            }
            @Override
            public void clone(OnBoardingContent to, OnBoardingContent from) {
                to.poster = Copier.cloneArray(from.poster, Image.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.OnBoardingContent.poster_originals";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 1341679956;
    }
}
