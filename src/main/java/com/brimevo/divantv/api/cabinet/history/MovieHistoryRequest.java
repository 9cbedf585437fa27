/*
 * Fetches the movie viewing history and builds a Movie of type MOVIES for each entry, with
 * description, poster, credits, duration and an optional source-channel logo. execute stores the
 * listener, adds group and category filters when they are non-empty and calls initWithParams on
 * "movies/history_browse". on2xxResponse parses the "data" array and reports the non-adult items
 * through the stored listener, so execute has to run first.
 */
package com.brimevo.divantv.api.cabinet.history;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.intefaces.OnFinish;
import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MovieHistoryRequest extends BaseSimpleRequest<List<Movie>> implements OnFinish<List<Movie>> {
    public static final String TAG = MovieHistoryRequest.class.getSimpleName();

    private List<Movie> movies;
    private OnResponseListener<List<Movie>> listener;
    private final Context context;
    private final Dialog waitDialog;
    private final String[] groupIds;
    private final String[] categoryIds;

    /**
     * Both arrays go through Utils.getStringFromArray in execute, and an empty joined result means
     * that filter is left out.
     */
    public MovieHistoryRequest(Context context, Dialog waitDialog, String[] groupIds, String[] categoryIds){
        movies = new ArrayList<>();
        this.context = context;
        this.waitDialog = waitDialog;
        this.groupIds = groupIds;
        this.categoryIds = categoryIds;
    }

    @Override
    protected void on2xxResponse(JSONObject jo) throws JSONException {
        JSONObject joItem;
        JSONArray ja = jo.getJSONArray("data");
        for(int i = 0; i<ja.length(); i++){
            joItem = ja.getJSONObject(i);

            int id = joItem.getInt("id");
            String title = joItem.getString("title");
            String desc = joItem.getString("description");
            String srcPoster = joItem.getString("poster");
            String year = joItem.getString("year");
            String lang = joItem.getString("language");
            String duration = joItem.getString("duration");
            String categories = joItem.getString("categories");
            String rating = joItem.getString("rating");
            String actors = joItem.getString("actors");
            String directors = joItem.getString("directors");
            String country = joItem.getString("country");
            int aggregatorId = joItem.getInt("aggregator_id");
            String sourceChannelLogoUrl = null;
            // tryGetStr returns the field as text. Only text longer than three characters is taken
            // as holding a channel object, whose image.med URL is then read.
            String sourceChannelInfo = BaseRequest.tryGetStr(joItem, "source_channel_info");
            if(sourceChannelInfo != null && sourceChannelInfo.length() > 3){
                sourceChannelLogoUrl = joItem.getJSONObject("source_channel_info").getJSONObject("image").
                        getString("med");
            }

            // title, description and poster were read as strings and are parsed again as JSON
            // objects here. Each must be a JSON object, or a JSONException is thrown.
            JSONObject jsonTitle = new JSONObject(title);
            JSONObject jsonDesc = new JSONObject(desc);
            JSONObject jsonPoster = new JSONObject(srcPoster);

            // The title and description use the "RU" key here, not the language from Setting, and
            // the poster uses its "med" size.
            desc = jsonDesc.getString("RU");
            String titleRu = jsonTitle.getString("RU");
            srcPoster = jsonPoster.getString("med");

            //region DEBUG
            Timber.v("id:" + id);
            Timber.v("country:" + title);
            //endregion

            Movie m = new Movie(id, titleRu, srcPoster);
            m.setAggregator_id(aggregatorId);
            m.setType(Movie.Type.MOVIES);
            m.setDesc(desc);
            m.setCountry(country);
            m.setCategories(categories);
            m.setYear(year);
            m.setLanguage(lang);
            m.setRating(rating);
            m.setDirectors(directors);
            m.setActors(actors);
            // duration must be a plain integer string; for anything else Long.parseLong throws
            // NumberFormatException, not JSONException.
            m.setDuration(Long.parseLong(duration));
            m.setLastViewTs(joItem.getInt("last_view_ts"));
            m.setIsAdult(joItem.getBoolean("is_adult"));
            m.setSourceChannelLogoUrl(sourceChannelLogoUrl);

            // Adult items are fully parsed but left out of the reported list.
            if(!m.getIsAdult()) movies.add(m);
        }
        Timber.v("data:"+ja);
        listener.onResponse(movies, true);
    }

    @Override
    public void execute(OnResponseListener<List<Movie>> _listener) {
        listener = _listener;

        Map<String, String> params = new HashMap<>();
        String s = Utils.getStringFromArray(groupIds);
        // Each filter goes into the map only when its joined string is non-empty; otherwise that
        // key is absent from the request.
        if(s.length() > 0){
            params.put("group_id", s);
        }

        s = Utils.getStringFromArray(categoryIds);
        if(s.length() > 0){
            params.put("category_id", s);
        }

        initWithParams(
                TAG,
                context,
                waitDialog,
                "movies/history_browse",
                params,
                listener
        );
    }
}
