/*
 * Maps the two string fields of PromoImage between JSON, a Parcel and a copy of the object. fill
 * registers one handler per key. Both read paths intern any non-null string, so equal values from
 * many images share one String instance. clone shares the reference, which is enough because
 * strings are immutable.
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
import ru.valvonex.models.promo.PromoImage;

public final class PromoImageObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new PromoImage();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new PromoImage[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // The map key and the name returned by getName use content_format, while the assignments
        // target the Java field contentFormat. The key is what lookup goes by, and it need not
        // match the field name.
        map.put("content_format", new JacksonJsoner.FieldInfo<PromoImage, String>() {
            @Override
            public void read(PromoImage object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString returns null for a JSON null. The guard below keeps intern, an
                // instance call, from throwing NullPointerException on that null.
                object.contentFormat = jp.getValueAsString();
                if (object.contentFormat != null) {
                    object.contentFormat = object.contentFormat.intern();
                }
            }
            @Override
            public void read(PromoImage object, Parcel parcel) {
                // Interned the same way as on the JSON path, so a value restored from a Parcel is
                // the same canonical instance as an equal one parsed from JSON.
                object.contentFormat = parcel.readString();
                if (object.contentFormat != null) {
                    object.contentFormat = object.contentFormat.intern();
                }
            }
            @Override
            public void write(PromoImage object, Parcel parcel) {
                parcel.writeString(object.contentFormat);
            }
            @Override
            public void clone(PromoImage to, PromoImage from) {
                to.contentFormat = from.contentFormat;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.PromoImage.content_format";
            }
        });
        map.put("url", new JacksonJsoner.FieldInfo<PromoImage, String>() {
            @Override
            public void read(PromoImage object, JsonParser jp, JsonNode node) throws IOException {
                object.url = jp.getValueAsString();
                if (object.url != null) {
                    object.url = object.url.intern();
                }
            }
            @Override
            public void read(PromoImage object, Parcel parcel) {
                object.url = parcel.readString();
                if (object.url != null) {
                    object.url = object.url.intern();
                }
            }
            @Override
            public void write(PromoImage object, Parcel parcel) {
                parcel.writeString(object.url);
            }
            @Override
            public void clone(PromoImage to, PromoImage from) {
                to.url = from.url;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.PromoImage.url";
            }
        });
    }

    /**
     * A fixed constant returned as is, not computed from the two handlers.
     */
    @Override
    public int getCurrentVersion() {
        return 859027217;
    }
}
