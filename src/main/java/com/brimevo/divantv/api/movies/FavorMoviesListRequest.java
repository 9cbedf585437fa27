/*
 * Requests one page of the user's favourite movies from movies/browse_favorites, passing limit and
 * offset as text parameters. Each entry of the "data" array becomes a Movie of type MOVIES. Titles
 * and descriptions use the app's current language and fall back to the RU text when the title
 * comes out empty. The finished list goes to the listener with true.
 */
package com.brimevo.divantv.api.movies;

import android.app.Dialog;
import android.content.Context;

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

public class FavorMoviesListRequest extends BaseSimpleRequest<List<Movie>> {

    public static final String TAG = "FavorMoviesListRequest";

    private int limit;
    private int offset;

    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<List<Movie>> listener;

    /**
     * The list is appended to by each response and never cleared, and the listener is handed this
     * same list object.
     */
    private List<Movie> movies = new ArrayList<>();


    public FavorMoviesListRequest(Dialog waitDialog, Context context, int limit, int offset, OnResponseListener<List<Movie>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.listener = listener;
        this.limit = limit;
        this.offset = offset;

        HashMap<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        initWithParams(TAG, context, waitDialog, "movies/browse_favorites", params, listener);

    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        JSONArray jsonArray1 = response.getJSONArray("data");

        for (int i = 0; i < jsonArray1.length(); i++) {
            JSONObject innerObject = jsonArray1.getJSONObject(i);
            int id = innerObject.getInt("id");
            String title = BaseRequest.tryGetStrByLocale(innerObject.getJSONObject("title"), Setting.getLanguage(context));
            String desc = BaseRequest.tryGetStrByLocale(innerObject.getJSONObject("description"), Setting.getLanguage(context));
            // The title and description objects are read again as raw text and parsed, so the RU
            // values are taken directly with optString rather than through tryGetStrByLocale.
            String category = innerObject.getString("title");
            String descRU = innerObject.getString("description");

            // A "title" or "description" without an "RU" key yields an empty string.
            JSONObject cat1 = new JSONObject(descRU);
            String des = cat1.optString("RU");

            JSONObject cat = new JSONObject(category);
            String tite = cat.optString("RU");
            // fall back to the RU texts when there is no title for the current language
            if ("".equals(title)) {
                title = tite;
                desc = des;
            }

            String poster = innerObject.getString("poster");

            String year = innerObject.getString("year");
            String language = innerObject.getString("language");
            String duration = innerObject.getString("duration");
            String categories = innerObject.getString("categories");
            String rating = innerObject.getString("rating");
            String actors = innerObject.getString("actors");
            // is_favorite is required; getBoolean throws when it is missing.
            Boolean isFavourite = innerObject.getBoolean("is_favorite");
            String directors = innerObject.getString("directors");

            String country = innerObject.getString("country");


            // poster is JSON text; its "med" entry becomes the card image passed to the Movie
            // constructor.
            JSONObject posterObj = new JSONObject(poster);
            String med = posterObj.getString("med");
            Timber.v("id:" + id);
            Timber.v("country:" + title);

            Movie movie = new Movie(id, title, med);
            movie.setType(Movie.Type.MOVIES);
            movie.setDesc(desc);

            movie.setCountry(country);

            movie.setCategories(categories);
            movie.setYear(year);
            movie.setIsFavorite(isFavourite);
            movie.setLanguage(language);
            movie.setRating(rating);
            movie.setDirectors(directors);
            movie.setActors(actors);
            // duration must be integer text. Otherwise parseLong throws NumberFormatException,
            // which leaves the earlier movies of this page already added to the list.
            movie.setDuration(Long.parseLong(duration));


            movies.add(movie);
        }


        Timber.v("data:" + jsonArray1);

        listener.onResponse(movies, true);

    }

}
