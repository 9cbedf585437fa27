/*
 * Fetches one page of movies from "movies/browse", filtered by group, category and year range and
 * paged by limit and offset. The constructors only store the filters. execute turns them into
 * string parameters, picks the sort order and starts the request. on2xxResponse parses each item
 * inside its own try, so a malformed item is skipped while the others still reach the listener.
 * Title and description fall back to Russian separately. The page's limit, offset and count are
 * copied onto every Movie, adult items are dropped, and the accumulated list is passed on.
 */
package com.brimevo.divantv.api.movies;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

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

public class MoviesListRequest extends BaseSimpleRequest<List<Movie>> implements OnFinish<List<Movie>> {
    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<List<Movie>> listener;
    private int categoryId;
    private int groupId;
    private int minYear;
    private int maxYear;
    private int limit;
    private int offset;
    private String sort;

    /**
     * This list is only ever appended to, so repeated responses on one instance keep growing it.
     */
    public ArrayList<Movie> movies = new ArrayList<>();

    public static final String TAG = MoviesListRequest.class.getSimpleName();

    /**
     * This constructor leaves sort null, which makes execute request order_id ascending.
     */
    public MoviesListRequest(Dialog waitDialog, Context context, int groupId, int categoryId, int minYear, int maxYear, int limit, int offset){
        this.waitDialog = waitDialog;
        this.context = context;
        this.listener = listener;
        this.categoryId = categoryId;
        this.groupId = groupId;
        this.minYear = minYear;
        this.maxYear = maxYear;
        this.limit = limit;
        this.offset = offset;
    }

    public MoviesListRequest(Dialog waitDialog, Context context, int groupId, int categoryId, int minYear, int maxYear, int limit, int offset, String sort){
        this.waitDialog = waitDialog;
        this.context = context;
        this.listener = listener;
        this.categoryId = categoryId;
        this.groupId = groupId;
        this.minYear = minYear;
        this.maxYear = maxYear;
        this.limit = limit;
        this.offset = offset;
        this.sort = sort;
    }

    @Override
    public void execute(OnResponseListener<List<Movie>> listener) {
        this.listener = listener;
        HashMap<String,String> params = new HashMap<>();
        // The numbers are sent as decimal strings. For example, limit 20 and offset 40 become "20"
        // and "40".
        params.put("group_id", String.valueOf(groupId));
        params.put("category_id", String.valueOf(categoryId));
        params.put("min_year", String.valueOf(minYear));
        params.put("max_year", String.valueOf(maxYear));
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        // A non-null sort other than "order_id", for example "rating", is sent with direction
        // desc. A null sort or "order_id" gives sort=order_id with direction asc.
        if (sort != "order_id" && sort != null){
            params.put("sort", sort);
            params.put("direction", "desc");
        }
        else  {
            params.put("sort", "order_id");
            params.put("direction", "asc");
        }

        initWithParams(TAG,context, waitDialog,"movies/browse",params,this.listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        JSONArray data = response.getJSONArray("data");
        // These page values are read once for the whole response. If any is missing, the method
        // throws before a single item is parsed.
        int limit = response.getInt("limit");
        int offset = response.getInt("offset");
        int count = response.getInt("count");
        JSONObject objMovie;
        int id;
        String desc, actors, categories, country;
        String country_local;
        Boolean is_adult;
        Boolean is_locked;
        String language;

        for(int i = 0; i < data.length(); i++){
            // The catch below covers everything inside the loop body, including JSON errors and
            // NumberFormatException from duration. A bad item is therefore only logged and
            // skipped.
            try {
                objMovie  = data.getJSONObject(i);
                id = objMovie.getInt("id");
                country_local = BaseRequest.tryGetStrByLocale(objMovie.getJSONObject("title"), Setting.getLanguage(context));
                desc = BaseRequest.tryGetStrByLocale(objMovie.getJSONObject("description"), Setting.getLanguage(context));
                is_locked = objMovie.getBoolean("is_locked");
                String countryEn = objMovie.getString("title");
                String desc_En = objMovie.getString("description");
                String descRus=new JSONObject(desc_En).optString("RU");
                String countryRu=new JSONObject(countryEn).optString("RU");
                //if no value for saved language take russian
                if("".equals(country_local)) {
                    country_local=countryRu;
                }
                // The description is checked on its own. An item can end up with a localized title
                // and a Russian description.
                if("".equals(desc)) {
                    desc=descRus;
                }
                Boolean  is_favorite;
                String poster = objMovie.getString("poster");
                // A poster of "[]" is only logged here. The item is still kept, because new
                // JSONObject("[]") then throws in the try below and the preview stays null.
                if (poster==null||poster.equals("[]")){
                    Log.d(TAG, "on2xxResponse: films without poster "+country_local);
                }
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
                String posterPreview=null;
                try{
                    posterPreview=new JSONObject(poster).getString("med");
                }catch(Exception e){
                    e.printStackTrace();
                }
                Timber.v("id:"+id); Timber.v ("country:"+country_local);

                // posterPreview may be null at this point, when the poster has no usable "med"
                // entry.
                Movie m = new Movie(id,country_local,posterPreview);
                // Any failure reading source_channel_info just leaves the Movie without
                // SourceChannelInfo.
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
                m.setFavorite(is_favorite);
                m.setLanguage(language);
                m.setRating(rating_imdb);
                m.setDirectors(directors);
                m.setActors(actors);
                m.setLocked(is_locked);
                m.setSourceChannelLogoUrl(getChannelLogo(objMovie));
                m.setDuration (Long.parseLong(duration));
                // Every Movie from one response carries identical limit, offset and count values.
                m.setLimit(limit);
                m.setOffset(offset);
                m.setCount(count);

                // Adult items are dropped after full parsing, so fewer movies than data.length()
                // can be delivered.
                if(!is_adult)
                    movies.add(m);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        Timber.v("data:" + data);
        listener.onResponse(movies, true);
    }

    /**
     * Returns the "th" image of source_channel_info, or null if any level of that path is missing.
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
}
