/*
 * Maps the one redirect_url string of RedirectUrl between JSON, a Parcel and a copy of the object.
 * Both read paths intern a non-null value, so repeated URLs share one String instance. write
 * passes the field to Parcel.writeString as it is, null included. clone shares the reference,
 * which is sound because strings are immutable.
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
import ru.valvonex.models.RedirectUrl;

public final class RedirectUrlObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new RedirectUrl();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new RedirectUrl[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("redirect_url", new JacksonJsoner.FieldInfo<RedirectUrl, String>() {
            @Override
            public void read(RedirectUrl object, JsonParser jp, JsonNode node) throws IOException {
                object.redirect_url = jp.getValueAsString();
                // The null check is needed because intern is an instance method; a JSON null
                // leaves the field null.
                if (object.redirect_url != null) {
                    object.redirect_url = object.redirect_url.intern();
                }
            }
            @Override
            public void read(RedirectUrl object, Parcel parcel) {
                object.redirect_url = parcel.readString();
                if (object.redirect_url != null) {
                    object.redirect_url = object.redirect_url.intern();
                }
            }
            @Override
            public void write(RedirectUrl object, Parcel parcel) {
                parcel.writeString(object.redirect_url);
            }
            @Override
            public void clone(RedirectUrl to, RedirectUrl from) {
                // Copying the reference is enough, since the String cannot change.
                to.redirect_url = from.redirect_url;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.RedirectUrl.redirect_url";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 211682799;
    }
}
