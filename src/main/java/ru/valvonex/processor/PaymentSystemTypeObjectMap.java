/*
 * Registers how PaymentSystemType objects are created and how their three string fields,
 * logo_dark, logo_light and title, move between JSON, a Parcel and another instance. Every handler
 * follows one pattern: read the text, intern it when non-null, write it back with writeString and
 * copy the reference in clone. getCurrentVersion returns a fixed constant.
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
import ru.valvonex.models.PaymentSystemType;

public final class PaymentSystemTypeObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Ignores clazz and always builds a PaymentSystemType, cast unchecked to T.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new PaymentSystemType();
    }

    /**
     * Array slots start as null, and a negative size throws NegativeArraySizeException.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new PaymentSystemType[size];
    }

    /**
     * Each key passed to put is the JSON field name that the handler serves. A repeated key would
     * replace the earlier handler.
     */
    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("logo_dark", new JacksonJsoner.FieldInfo<PaymentSystemType, String>() {
            @Override
            public void read(PaymentSystemType object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString may return null, for example on a JSON null token, which is why
                // intern is guarded.
                object.logo_dark = jp.getValueAsString();
                if (object.logo_dark != null) {
                    object.logo_dark = object.logo_dark.intern();
                }
            }
            @Override
            public void read(PaymentSystemType object, Parcel parcel) {
                // Parcel reads are interned too, so a value seen from both JSON and a parcel
                // shares one String instance.
                object.logo_dark = parcel.readString();
                if (object.logo_dark != null) {
                    object.logo_dark = object.logo_dark.intern();
                }
            }
            @Override
            public void write(PaymentSystemType object, Parcel parcel) {
                // This must stay the counterpart of readString above so a written object reads
                // back unchanged.
                parcel.writeString(object.logo_dark);
            }
            @Override
            public void clone(PaymentSystemType to, PaymentSystemType from) {
                // A reference copy is enough because String is immutable.
                to.logo_dark = from.logo_dark;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PaymentSystemType.logo_dark";
            }
        });
        // logo_light mirrors logo_dark step for step. Only the target field and the name differ.
        map.put("logo_light", new JacksonJsoner.FieldInfo<PaymentSystemType, String>() {
            @Override
            public void read(PaymentSystemType object, JsonParser jp, JsonNode node) throws IOException {
                object.logo_light = jp.getValueAsString();
                if (object.logo_light != null) {
                    object.logo_light = object.logo_light.intern();
                }
            }
            @Override
            public void read(PaymentSystemType object, Parcel parcel) {
                object.logo_light = parcel.readString();
                if (object.logo_light != null) {
                    object.logo_light = object.logo_light.intern();
                }
            }
            @Override
            public void write(PaymentSystemType object, Parcel parcel) {
                parcel.writeString(object.logo_light);
            }
            @Override
            public void clone(PaymentSystemType to, PaymentSystemType from) {
                to.logo_light = from.logo_light;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PaymentSystemType.logo_light";
            }
        });
        // title uses the same string handling. Its key matches the field name, and getName returns
        // the fully qualified field path.
        map.put("title", new JacksonJsoner.FieldInfo<PaymentSystemType, String>() {
            @Override
            public void read(PaymentSystemType object, JsonParser jp, JsonNode node) throws IOException {
                object.title = jp.getValueAsString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void read(PaymentSystemType object, Parcel parcel) {
                object.title = parcel.readString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void write(PaymentSystemType object, Parcel parcel) {
                parcel.writeString(object.title);
            }
            @Override
            public void clone(PaymentSystemType to, PaymentSystemType from) {
                to.title = from.title;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PaymentSystemType.title";
            }
        });
    }

    /**
     * Fixed literal returned for this map.
     */
    @Override
    public int getCurrentVersion() {
        return -1770688693;
    }
}
