/*
 * Runs a content search for a query and builds one flat list of Movie items from four groups in
 * the reply: EPG programs, movies, channels and radio, added in that order. Each item gets a title
 * chosen by language with fallbacks, plus a type-specific image and fields. An item is kept only
 * if it is not adult and, when it carries is_recorded, that flag is true. An empty or null query
 * skips initWithParams entirely.
 */
package com.brimevo.divantv.api;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;

import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.SourceChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches content by the given query
 */
public class SearchContentRequest extends BaseSimpleRequest<List<Movie>> {

    public static final String TAG = SearchContentRequest.class.getSimpleName();
    private OnResponseListener<List<Movie>> listener;
    /**
     * Filled in place by extractMoviesFromArray, and this same list object is given to the
     * listener. Each on2xxResponse call therefore appends to it rather than starting fresh.
     */
    private List<Movie> movies = new ArrayList<>();
    private Context context;

    public SearchContentRequest(final Context context, final Dialog waitDialog, final String key,
                                OnResponseListener<List<Movie>> listener) {
        this.listener = listener;
        this.context = context;
        Map<String, String> paramsMap = new HashMap<>();
        // For an empty key, the listener fires with null and false from inside the constructor,
        // before the caller has the object.
        if (key == null || key.isEmpty()) {
            listener.onResponse(null, false);
            return;
        } else {
            paramsMap.put("query", key);
        }

        initWithParams(TAG, context, waitDialog, "search/search", paramsMap, listener);
    }

    @NonNull
    public FilterRequest getFilter() {
        return new FilterSearch();
    }


    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        // A missing data object yields null with success true, not an empty list.
        JSONObject data = tryGetObj(response, "data");
        if (data == null) {
            listener.onResponse(null, true);
            return;
        }

        JSONArray jsonArray = tryGetArray(data, "epg_programs");
        extractMoviesFromArray(jsonArray, Movie.Type.EPG);

        jsonArray = tryGetArray(data, "movies");
        extractMoviesFromArray(jsonArray, Movie.Type.MOVIES);

        jsonArray = tryGetArray(data, "channels");
        extractMoviesFromArray(jsonArray, Movie.Type.CHANNELS);

        jsonArray = tryGetArray(data, "radio");
        extractMoviesFromArray(jsonArray, Movie.Type.RADIO);
        listener.onResponse(movies, true);
    }

    /**
     * Appends each parsed item of one group to movies with the supplied type; a null or empty
     * array adds nothing. A required key missing from any item throws JSONException. That stops
     * this group and all later groups, so the listener is not called.
     */
    private void extractMoviesFromArray(final JSONArray jsonArray, final Movie.Type type) throws JSONException {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            int id = obj.getInt("id");

            int weight = obj.getInt("weight");
            JSONObject title = obj.getJSONObject("title");

            // Title fallback order is app language, then RU, then UA, then EN, and each step runs
            // only while the title is still null or empty. For example, with language EN and only
            // a UA title present, the UA text wins.
            String titleOriginal = tryGetStrByLocale(title, Setting.getLanguage(context));

            if (titleOriginal == null || titleOriginal.equals("")) {
                titleOriginal =  tryGetStrByLocale(title,"RU");
            }
            if (titleOriginal == null || titleOriginal.equals("")) {
                titleOriginal =  tryGetStrByLocale(title,"UA");
            }
            if (titleOriginal == null || titleOriginal.equals("")) {
                titleOriginal =  tryGetStrByLocale(title,"EN");
            }

            String cardImageUrl = null;

            Movie movie = new Movie(id, titleOriginal);

            movie.setType(type);
            //Add search weight
            movie.setSearchWeight(weight);
            // Movie items require poster, source_channel_id, description, language, duration,
            // rating, actors, is_favorite, directors and aggregator_id, and the getX calls throw
            // if any is absent. Year, country and categories are optional because they go through
            // tryGetStr.
            if (type.equals(Movie.Type.MOVIES)) {
                JSONObject poster = obj.getJSONObject("poster");
                cardImageUrl = tryGetStr(poster, "med");

                String year = tryGetStr(obj, "year");
                String country = tryGetStr(obj, "country");
                movie.setCountry(country);
                movie.setYear(year);

                String source_channel_id = obj.getString("source_channel_id");
                SourceChannelInfo srcChInfo = new SourceChannelInfo();
                // Long.valueOf throws NumberFormatException, which is not a JSONException, when
                // source_channel_id is not a decimal number.
                srcChInfo.setId(Long.valueOf(source_channel_id));
                System.out.println("Channel ID--- " + source_channel_id);
                movie.setSourceChannelInfo(srcChInfo);
                System.out.println("Channel logo " + srcChInfo + " " + srcChInfo.getId());
                JSONObject description = obj.getJSONObject("description");
                String desc = tryGetStrByLocale(description, Setting.getLanguage(context));

                String languageArray = obj.getString("language");
                String duration = obj.getString("duration");
                String categories = tryGetStr(obj, "categories");
                String rating = obj.getString("rating");
                String actors = obj.getString("actors");
                Boolean is_favorite = obj.getBoolean("is_favorite");
                String directors = obj.getString("directors");

                //set the aggregator id
                movie.setAggregator_id(obj.getInt("aggregator_id"));

                movie.setDesc(desc);
                movie.setCategories(categories);
                movie.setIsFavorite(is_favorite);
                movie.setLanguage(languageArray);
                movie.setRating(rating);
                movie.setDirectors(directors);
                movie.setActors(actors);
                // The duration string must be decimal, so "5400" gives 5400L and any other text
                // throws NumberFormatException.
                movie.setDuration(Long.parseLong(duration));

            } else if (type.equals(Movie.Type.EPG)) {
                cardImageUrl = tryGetStr(obj, "image_url");
                String year = tryGetStr(obj, "year");

                String categoriesStr = tryGetStr(obj, "categories");
                // EPG categories pass through Movie.getCategoriesFromJson before being stored,
                // unlike the plain string stored for movies.
                categoriesStr = movie.getCategoriesFromJson(categoriesStr);

                JSONArray countries = tryGetArray(obj, "countries");
                // Only the first country's name is used, localized by app language; an absent or
                // empty countries array leaves the country unset.
                if (countries != null && countries.length() > 0) {
                    JSONObject countryObj = countries.getJSONObject(0);
                    JSONObject countryNameObj = countryObj.getJSONObject("country_name");
                    String country = tryGetStrByLocale(countryNameObj, Setting.getLanguage(context));
                    movie.setCountry(country);
                }

                long startTs = obj.getLong("start_ts");
                long stopTs = obj.getLong("stop_ts");

                movie.setStartTs(startTs);
                movie.setStopTs(stopTs);

                movie.setYear(year);
                movie.setCategories(categoriesStr);


            } else if (type.equals(Movie.Type.CHANNELS)) {
                // Channels take the med image and radio items take the cover; any other type keeps
                // a null card image.
                JSONObject image = obj.getJSONObject("image");
                cardImageUrl = tryGetStr(image, "med");
            } else if (type.equals(Movie.Type.RADIO)) {
                cardImageUrl = tryGetStr(obj, "cover");
            }

            movie.setCardImageUrl(cardImageUrl);
            movie.setIsAdult(tryGetBoolean(obj, "is_adult"));

            // An item is kept when it is not adult and is_recorded is either absent or true. For
            // example, an EPG item with is_recorded false is dropped, while a channel without that
            // key is kept.
            if (!movie.getIsAdult()) {
                if (!obj.has("is_recorded")) {
                    movies.add(movie);
                } else {
                    if (obj.getBoolean("is_recorded")) {
                        movies.add(movie);
                    }
                }
            }
        }
    }
}
