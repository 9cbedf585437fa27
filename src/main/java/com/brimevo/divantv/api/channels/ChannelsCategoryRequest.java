/*
 * Loads up to 100 channel categories and turns each non-adult one into a Movie holding its id and
 * localized name. The constructor stores the listener and passes the "channels/categories"
 * endpoint with limit=100 to initWithSingleParam. On a 2xx reply the "data" array is walked, each
 * name is localized by the language setting, and the filtered list goes to the listener with true.
 */
package com.brimevo.divantv.api.channels;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ChannelsCategoryRequest  extends BaseSimpleRequest<List<Movie>> {


    public static final String TAG = "ChannelsCategoryRequest";
    public ArrayList<Movie> channels_categories = new ArrayList<>();

    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<List<Movie>> listener;


    public ChannelsCategoryRequest(Dialog waitDialog, Context context,
                                   OnResponseListener<List<Movie>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.listener = listener;

        initWithSingleParam(TAG, context, waitDialog,
                "channels/categories",
                "limit", "100",
                listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        JSONArray dataArray = response.getJSONArray("data");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject objectInArray = dataArray.getJSONObject(i);
            int id = objectInArray.getInt("id");
            boolean is_adult = objectInArray.getBoolean("is_adult");
            // category_name is required here; an entry without it throws JSONException and stops
            // the parse.
            JSONObject category2 = objectInArray.getJSONObject("category_name");
            String category_name = BaseRequest.tryGetStrByLocale(category2, Setting.getLanguage(context));
            Timber.v("id:" + id);

            // A Movie is created for every entry, but only non-adult ones are added, so 5 entries
            // with 2 adult ones give a list of 3.
            Movie ids = new Movie(id, category_name);
            if (!is_adult) {
                channels_categories.add(ids);
            }
        }
        Timber.v("data:" + dataArray);
        listener.onResponse(channels_categories, true);
    }

}
