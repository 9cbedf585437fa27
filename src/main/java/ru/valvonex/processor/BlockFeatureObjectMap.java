/*
 * Builds BlockFeature objects and maps their two fields, a nested LandingImage and the String
 * title, between JSON, a Parcel and another BlockFeature. fill registers one handler per JSON key.
 * The image handler hands every step to JacksonJsoner, Serializer or Copier together with the
 * LandingImage class, while title is handled as text. Each handler touches only its own field of
 * an object from create.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.models.landing.BlockFeature;

public final class BlockFeatureObjectMap extends ru.valvonex.mapping.ObjectMap<java.lang.String, ru.valvonex.mapping.IFieldInfo> {
    @Override
    public <T> T create(Class<T> type) {
        // Always a new BlockFeature whatever class is passed; the unchecked cast defers any
        // mismatch to the caller.
        return (T)new BlockFeature();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Slots start as null; a negative size throws NegativeArraySizeException.
        return (T[])new BlockFeature[size];
    }

    @Override
    @SuppressWarnings("unchecked")
    public void fill(Map newMap) {
        newMap.put("additional_icon_image", new JacksonJsoner.FieldInfo<BlockFeature, ru.valvonex.models.landing.LandingImage>() {
            @Override
            public void read(BlockFeature object, JsonParser parser, JsonNode node) throws IOException {
                // Unlike the text fields, this read passes both the parser and the node on,
                // together with the target class, so a whole nested object can be read.
                object.additional_icon_image = JacksonJsoner.readObject(parser, node, ru.valvonex.models.landing.LandingImage.class);
            }

            @Override
            public void read(BlockFeature object, ru.valvonex.mapping.Parcel parcel) {
                // Serializer.read is given LandingImage.class and pairs with the Serializer.write
                // below, which names the same class.
                object.additional_icon_image = ru.valvonex.mapping.Serializer.read(parcel, ru.valvonex.models.landing.LandingImage.class);
            }

            @Override
            public void write(BlockFeature object, ru.valvonex.mapping.Parcel parcel) {
                ru.valvonex.mapping.Serializer.write(parcel, object.additional_icon_image, ru.valvonex.models.landing.LandingImage.class);
            }

            @Override
            public void clone(BlockFeature to, BlockFeature from) {
                // The image is copied through Copier.cloneObject rather than by sharing the
                // reference, as title is. Removing this call would leave both objects pointing at
                // one LandingImage.
                to.additional_icon_image = ru.valvonex.mapping.Copier.cloneObject(from.additional_icon_image, ru.valvonex.models.landing.LandingImage.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.landing.BlockFeature.additional_icon_image";
            }
        });

        newMap.put("title", new JacksonJsoner.FieldInfo<BlockFeature, java.lang.String>() {
            @Override
            public void read(BlockFeature object, JsonParser parser, JsonNode node) throws IOException {
                // Scalar tokens become text, and a JSON null, object or array leaves title null.
                object.title = parser.getValueAsString();
// Interning lets equal titles share one pooled String, and the guard avoids calling intern on
// null.
if (object.title != null) object.title = object.title.intern();

            }

            @Override
            public void read(BlockFeature object, ru.valvonex.mapping.Parcel parcel) {
                object.title = parcel.readString();
if (object.title != null) object.title = object.title.intern();

            }

            @Override
            public void write(BlockFeature object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeString(object.title);
            }

            @Override
            public void clone(BlockFeature to, BlockFeature from) {
                // Sharing the immutable String reference is a full copy of title.
                to.title = from.title;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.landing.BlockFeature.title";
            }
        });

    }

    @Override
    public int getCurrentVersion() {
        // Returns this fixed number on every call.
        return 1685146055;
    }
}
