/*
 * Fetches startup images for a type tag and a language by sending a single tags parameter of the
 * form type,lang. Only the landscape images are returned, each parsed into a StartupImage in
 * server order.
 */
package com.brimevo.divantv.api;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.model.StartupImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartupImagesRequest extends BaseSimpleRequest<ArrayList<StartupImage>> {

    public static final String TAG = StartupImagesRequest.class.getSimpleName();

    private OnResponseListener<ArrayList<StartupImage>> listener;

    public StartupImagesRequest(final Context context, final Dialog waitDialog, final String type,
                                final String lang, OnResponseListener<ArrayList<StartupImage>> listener) {
        this.listener = listener;
        String langStr;
        // Language mapping turns "uk" into "ua", and anything other than en, ru or ua falls back
        // to ru. For example, type "tv" with lang "de" sends tags "tv,ru". A null lang throws
        // NullPointerException here.
        if (lang.equals("uk")) {
            langStr = "ua";
        } else {
            langStr = lang;
        }

        if (!langStr.equals("en") && !langStr.equals("ru") && !langStr.equals("ua")) {
            langStr = "ru";
        }

        initWithSingleParam(TAG, context, waitDialog, "startup_images/get_list", "tags", type + "," + langStr, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        ArrayList<StartupImage> images;
        JSONObject data = response.getJSONObject("data");
        JSONArray landscapeImages = data.getJSONArray("landscape");
        images = new ArrayList<>();
        for (int i = 0; i < landscapeImages.length(); i++) {
            images.add(StartupImage.parseJSON(landscapeImages.getJSONObject(i)));
        }
        listener.onResponse(images, true);
    }
}
