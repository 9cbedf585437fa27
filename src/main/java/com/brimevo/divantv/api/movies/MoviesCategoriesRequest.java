/*
 * Loads the movie categories of one group from movies/categories and hands the listener a list of
 * Movie objects, each standing for a category with its id and its name in the current app
 * language. Each response first adds an entry with id 0 titled with the All string, then the
 * server's categories in response order.
 */
package com.brimevo.divantv.api.movies;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MoviesCategoriesRequest extends BaseSimpleRequest<List<Movie>> {

    public static final String TAG = "MoviesCategoriesRequest";

    private int group_id;

    private Dialog waitDialog;
    private Context context;
    /**
     * The list is never cleared, so a second response on the same object would add another All
     * entry and repeat the categories.
     */
    private List<Movie> movies = new ArrayList<>();
    private OnResponseListener<List<Movie>> listener;


    public MoviesCategoriesRequest(Dialog waitDialog, Context context, int group_id, OnResponseListener<List<Movie>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.group_id = group_id;
        this.listener = listener;


        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(group_id));
        // is_adult is sent as the fixed text "0" on every request.
        params.put("is_adult", String.valueOf(0));
        initWithParams(TAG, context, waitDialog, "movies/categories", params, listener);

    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        JSONArray jsonArray1 = response.getJSONArray("data");
        // Id 0 marks the All entry ahead of the server categories; an empty "data" array still
        // yields a list holding just this entry.
        Movie movie = new Movie(0L,context.getString(R.string.All));
        movies.add(movie);
        for (int i = 0; i < jsonArray1.length(); i++) {
            JSONObject innerObject = jsonArray1.getJSONObject(i);
            int id = innerObject.getInt("id");
            JSONObject jsonObject11=innerObject.getJSONObject("category_name");
            String name = BaseRequest.tryGetStrByLocale(jsonObject11, Setting.getLanguage(context));

            Timber.v("id:" + id);

            Movie category = new Movie(id,name );
            movies.add(category);

        }

        Timber.v("data:" + jsonArray1);
        listener.onResponse(movies, true);

    }


}
