/*
 * Reads localized text that arrives either as a plain string, stored as the default, or as an
 * object keyed by language code, stored per language.
 */
package com.brimevo.divantv.api.retrofit.response_parsers;

import com.brimevo.divantv.models.I18n;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class I18nDeserializer extends TypeAdapter<I18n> {

    @Override
    public void write(JsonWriter out, I18n value) throws IOException {
    }

    @Override
    public I18n read(JsonReader in) throws IOException {
        final I18n res = new I18n();
        // nextString accepts a string or number token; at the start of an object it throws
        // IllegalStateException without consuming anything, so the catch can read the object.
        try {
            res.setDefault(in.nextString());
        } catch (IllegalStateException e) {
            in.beginObject();
            while (in.hasNext()) {
                final String name = in.nextName();
                // Keys match case-sensitively: RU, EN, ZN, JP and UA fill their own fields, and
                // any other key has its value skipped so the reader stays aligned for the next
                // name.
                switch (name) {
                    case "RU":
                        // Each language value must be a string or number; any other token,
                        // including null, makes nextString throw out of read.
                        res.setRu(in.nextString());
                        break;
                    case "EN":
                        res.setEn(in.nextString());
                        break;
                    case "ZN":
                        res.setZn(in.nextString());
                        break;
                    case "JP":
                        res.setJp(in.nextString());
                        break;
                    case "UA":
                        res.setUa(in.nextString());
                        break;
                    default:
                        in.skipValue();
                        break;
                }
            }
            // endObject consumes the closing brace, which the enclosing reader needs before it
            // continues.
            in.endObject();
        }
        return res;
    }
}
