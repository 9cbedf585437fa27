/*
 * Fetches the movies named in a given id string from "movies/by_ids" and turns each JSON item into
 * a Movie. execute stores the listener and starts the request with the ids as its only parameter.
 * on2xxResponse then builds a Movie per item, picking the title and description for the saved
 * language with a Russian fallback. It drops adult items, appends the rest to the public movies
 * list and hands that list to the listener. execute must run before the response arrives, since
 * the listener it stores is used there.
 */
package com.brimevo.divantv.api.movies;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.intefaces.OnFinish;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.SourceChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MoviesListByIds extends BaseSimpleRequest<List<Movie>> implements OnFinish<List<Movie>> {
    private Context context;
    private Dialog waitDialog;
    private String moviesIds;
    private BaseSimpleRequest.OnResponseListener<List<Movie>> listener;

    /**
     * Nothing here clears this list, so a second response on the same instance appends to the
     * movies already held.
     */
    public ArrayList<Movie> movies = new ArrayList<>();

    public static final String TAG = MoviesListByIds.class.getSimpleName();

    /**
     * The listener stays null until execute is called.
     */
    public MoviesListByIds(Context context, Dialog waitDialog, String moviesIds){
        this.context = context;
        this.waitDialog = waitDialog;
        this.moviesIds = moviesIds;
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        // A missing "data" key, or one that is not an array, throws JSONException before any movie
        // is built.
        JSONArray data = response.getJSONArray("data");
        JSONObject objMovie;
        int id;
        String desc, actors, categories, country;
        String country_local;
        Boolean is_adult;
        Boolean is_locked;
        String language;

        for(int i = 0; i < data.length(); i++){
            objMovie  = data.getJSONObject(i);
            id = objMovie.getInt("id");
            // The language comes from Setting on each call. An empty result is what the fallback
            // below tests for.
            country_local = BaseRequest.tryGetStrByLocale(objMovie.getJSONObject("title"), Setting.getLanguage(context));
            desc = BaseRequest.tryGetStrByLocale(objMovie.getJSONObject("description"), Setting.getLanguage(context));
            is_locked = objMovie.getBoolean("is_locked");
            // getString returns the raw JSON of the localized object, which is re-parsed below to
            // read the "RU" entry; a title or description without "RU" yields an empty string.
            String countryEn = objMovie.getString("title");
            String desc_En = objMovie.getString("description");
            String descRus=new JSONObject(desc_En).optString("RU");
            String countryRu=new JSONObject(countryEn).optString("RU");
            // Any empty title string triggers the fallback; only the title result is tested, and
            // the description follows that same decision.
            if("".equals(country_local)) {//if no value for saved language take russian
                country_local=countryRu;
                desc=descRus;
            }
            Boolean  is_favorite;
            String poster = objMovie.getString("poster");
            String year = objMovie.getString("year");
            int aggregator_id = objMovie.getInt("aggregator_id");
            language = objMovie.getString("language");
            String duration = objMovie.getString("duration");
            categories = objMovie.getString("categories");
            String rating_imdb = objMovie.getString("rating_imdb");
            actors = objMovie.getString("actors");
            is_adult = objMovie.getBoolean("is_adult");
            is_favorite = objMovie.getBoolean("is_favorite");
            String directors = objMovie.getString("directors");
            country = objMovie.getString("country");
            // The poster field is itself a JSON object text, and its "med" entry becomes the
            // preview URL. There is no per-item try here, so a poster without "med" or a
            // non-object poster throws out of on2xxResponse before the listener is called.
            String posterPreview=new JSONObject(poster).getString("med");
            Timber.v("id:"+id); Timber.v ("country:"+country_local);

            Movie m = new Movie(id,country_local,posterPreview);
            // source_channel_info is optional. If it is absent, is not an object or has no numeric
            // id, the Movie simply gets no SourceChannelInfo.
            try {
                JSONObject source_channel_info = (JSONObject) objMovie.get("source_channel_info");
                Long channel_id = source_channel_info.getLong("id");
                SourceChannelInfo sourceChannelInfo = new SourceChannelInfo();
                sourceChannelInfo.setId(channel_id);
                m.setSourceChannelInfo(sourceChannelInfo);
            } catch (Exception e) {
            }
            m.setAggregator_id(aggregator_id);
            m.setType(Movie.Type.MOVIES);
            m.setDesc(desc);
            m.setCountry(country);
            m.setCategories(categories);
            m.setYear(year);
            m.setIsFavorite(is_favorite);
            m.setLanguage(language);
            m.setRating(rating_imdb);
            m.setDirectors(directors);
            m.setActors(actors);
            m.setLocked(is_locked);
            // This is null whenever source_channel_info, its image or its "th" entry is missing.
            m.setSourceChannelLogoUrl(getChannelLogo(objMovie));
            // duration must be a decimal integer string such as "5400". Anything else throws
            // NumberFormatException, which also leaves the method.
            m.setDuration (Long.parseLong(duration));

            // Adult items are fully parsed but never added, so movies.size() can be smaller than
            // data.length().
            if(!is_adult)
                movies.add(m);

        }

        Timber.v("data:" + data);
        // The listener receives the same list object that this instance keeps filling.
        listener.onResponse(movies, true);
    }

    /**
     * Reads source_channel_info.image.th. Any failure along that path is logged and turned into a
     * null return instead of an exception.
     */
    private String getChannelLogo(JSONObject jsonObject) throws JSONException {
        String channelLogoUrl = null;
        try {
            channelLogoUrl=jsonObject.getJSONObject("source_channel_info").getJSONObject("image").getString("th");

        }catch (Exception e){
            Timber.e("Unable to get channel logo");
        }

        return channelLogoUrl;
    }

    @Override
    public void execute(OnResponseListener<List<Movie>> listener) {
        this.listener = listener;
        HashMap<String,String> params = new HashMap<>();
        params.put("ids", moviesIds);
        initWithParamsWithoutEncode(TAG,context, waitDialog,"movies/by_ids",params,this.listener);
    }
}
