/*
 * Connects BrandingImage to the mapping layer. create and createArray supply instances, and fill
 * registers three field handlers: content_format and url as interned strings, and type as an int.
 * Every handler offers JSON read, parcel read, parcel write and field copy. getName gives the
 * qualified field name, which is kept apart from the shorter map key. getCurrentVersion returns a
 * fixed constant.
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
import ru.valvonex.models.content.BrandingImage;

public final class BrandingImageObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * clazz is never consulted. The result is always a fresh BrandingImage cast to T without a
     * check.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new BrandingImage();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new BrandingImage[size];
    }

    /**
     * Registers exactly three entries with Map.put, so a later call to fill replaces them under
     * the same keys.
     */
    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // The key keeps the underscore, "content_format", exactly as the field is named. A lookup
        // that spells it differently will not find it, because String keys match only on exact
        // equality.
        map.put("content_format", new JacksonJsoner.FieldInfo<BrandingImage, String>() {
            @Override
            public void read(BrandingImage object, JsonParser jp, JsonNode node) throws IOException {
                // A JSON null gives null here and is left as is. Any other text is swapped for its
                // interned copy.
                object.content_format = jp.getValueAsString();
                if (object.content_format != null) {
                    object.content_format = object.content_format.intern();
                }
            }
            @Override
            public void read(BrandingImage object, Parcel parcel) {
                object.content_format = parcel.readString();
                if (object.content_format != null) {
                    object.content_format = object.content_format.intern();
                }
            }
            @Override
            public void write(BrandingImage object, Parcel parcel) {
                parcel.writeString(object.content_format);
            }
            @Override
            public void clone(BrandingImage to, BrandingImage from) {
                to.content_format = from.content_format;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.BrandingImage.content_format";
            }
        });
        // type is an int. The parcel side writes and reads it with writeInt/readInt, so a value
        // such as 3 round-trips unchanged, and clone copies it by value.
        map.put("type", new JacksonJsoner.FieldInfoInt<BrandingImage>() {
            @Override
            public void read(BrandingImage object, JsonParser jp, JsonNode node) throws IOException {
                object.type = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(BrandingImage object, Parcel parcel) {
                object.type = parcel.readInt();
            }
            @Override
            public void write(BrandingImage object, Parcel parcel) {
                parcel.writeInt(object.type);
            }
            @Override
            public void clone(BrandingImage to, BrandingImage from) {
                to.type = from.type;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.BrandingImage.type";
            }
        });
        // url is handled like content_format: interned on both read paths and shared by reference
        // on clone.
        map.put("url", new JacksonJsoner.FieldInfo<BrandingImage, String>() {
            @Override
            public void read(BrandingImage object, JsonParser jp, JsonNode node) throws IOException {
                object.url = jp.getValueAsString();
                if (object.url != null) {
                    object.url = object.url.intern();
                }
            }
            @Override
            public void read(BrandingImage object, Parcel parcel) {
                object.url = parcel.readString();
                if (object.url != null) {
                    object.url = object.url.intern();
                }
            }
            // Must stay paired with readString in the parcel read above. Switching one side to
            // another encoding would break the round trip.
            @Override
            public void write(BrandingImage object, Parcel parcel) {
                parcel.writeString(object.url);
            }
            @Override
            public void clone(BrandingImage to, BrandingImage from) {
                to.url = from.url;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.BrandingImage.url";
            }
        });
    }

    /**
     * Returns one fixed constant that does not change with the handlers registered in fill.
     */
    @Override
    public int getCurrentVersion() {
        return -778523581;
    }
}
