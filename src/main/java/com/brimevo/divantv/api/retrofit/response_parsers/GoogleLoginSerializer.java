/*
 * Chooses the concrete login result type by looking for an errors key: with it the JSON is parsed
 * as GoogleLoginError, without it as GoogleLoginResponse, both through the Gson from
 * HttpFactory.getRawBuilder.
 */
package com.brimevo.divantv.api.retrofit.response_parsers;

import com.brimevo.divantv.api.retrofit.HttpFactory;
import com.brimevo.divantv.models.GoogleLoginBase;
import com.brimevo.divantv.models.GoogleLoginError;
import com.brimevo.divantv.models.GoogleLoginResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class GoogleLoginSerializer implements JsonDeserializer<GoogleLoginBase> {

    @Override
    public GoogleLoginBase deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws IllegalStateException for a non-object element such as an array.
        final JsonObject jsonObject = json.getAsJsonObject();
        // Any errors key counts, even one whose value is JSON null, since Gson keeps it as
        // JsonNull rather than Java null.
        if (jsonObject.get("errors") != null) {
            return HttpFactory.getRawBuilder().fromJson(json, GoogleLoginError.class);
        } else {
            return HttpFactory.getRawBuilder().fromJson(json, GoogleLoginResponse.class);
        }
    }
}
