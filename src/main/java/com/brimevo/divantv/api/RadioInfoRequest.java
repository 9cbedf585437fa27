/*
 * Loads one radio station's details by station_id and turns them into a Movie of type RADIO. The
 * category and title are picked from localized objects by the current app language. The stream URL
 * comes from the first element of the streams array, and the result reaches the listener with
 * success true.
 */
package com.brimevo.divantv.api;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.Movie;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get the info of the radio
 */
public class RadioInfoRequest extends BaseSimpleRequest<Movie> {

    public static final String TAG = RadioInfoRequest.class.getSimpleName();

    private OnResponseListener<Movie> listener;
    private Context context;

    public RadioInfoRequest(final Context context, final Dialog waitDialog,
                            final String station_id,
                            OnResponseListener<Movie> listener) {
        this.context = context;
        this.listener = listener;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("station_id", station_id);

        initWithParams(TAG, context, waitDialog, "radio/info", paramsMap, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {

        JSONObject data = response.getJSONObject("data");
        int id = data.getInt("id");
        boolean is_favorite = data.getBoolean("is_favorite");

        JSONObject obj = data.getJSONObject("category");
        String category = tryGetStrByLocale(obj, Setting.getLanguage(context));

        // The streams value is read as a string and parsed again as a JSON array. This works
        // whether the server sends an array or a string holding one, because getString turns an
        // array into its JSON text. An empty array makes getJSONObject(0) throw.
        String stream  = data.getString("streams");
        JSONArray jsonarray = new JSONArray(stream);
        JSONObject jsonobject = jsonarray.getJSONObject(0);
        String url=jsonobject.getString("url");

        JSONObject title = data.getJSONObject("title");
        String name = tryGetStrByLocale(title, Setting.getLanguage(context));

        String cover = data.getString("cover");
        Movie movie = new Movie(id, name, cover);
        movie.setType(Movie.Type.RADIO);
        movie.setCategories(category);
        // The description holds the stream URL as well, so anything that shows the description
        // shows the URL.
        movie.setDesc(url);
        movie.setVideoUrl(url);
        movie.setIsFavorite(is_favorite);

        listener.onResponse(movie, true);
    }
}
