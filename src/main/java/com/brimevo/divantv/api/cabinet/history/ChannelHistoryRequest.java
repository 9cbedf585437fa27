/*
 * Fetches the channel viewing history and turns it into Movie items of type CHANNELS. execute
 * stores the caller's listener, builds the optional filters and passes the
 * "channels/history_browse" endpoint to initWithParams. on2xxResponse reads the "data" array and
 * reports the collected list through that stored listener, so execute has to run before a response
 * is parsed. Adult entries are dropped before the list is reported.
 */
package com.brimevo.divantv.api.cabinet.history;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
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

public class ChannelHistoryRequest extends BaseSimpleRequest<List<Movie>> implements OnFinish<List<Movie>> {
    public static final String TAG = ChannelHistoryRequest.class.getSimpleName();

    private List<Movie> movies;
    private OnResponseListener<List<Movie>> listener;
    private Context context;
    private Dialog waitDialog;
    private int limit;
    private String[] categoryIds;

    /**
     * With this constructor categoryIds stays null, so only a limit can be sent.
     */
    public ChannelHistoryRequest(Context context, Dialog waitDialog, int limit){
        movies = new ArrayList<>();
        this.context = context;
        this.waitDialog = waitDialog;
        this.limit = limit;
    }

    /**
     * Here limit stays 0, so execute sends no "limit" and only the category filter applies.
     */
    public ChannelHistoryRequest(Context context, Dialog waitDialog, String[] categoryIds){
        movies = new ArrayList<>();
        this.context = context;
        this.categoryIds = categoryIds;
        this.waitDialog = waitDialog;
    }

    @Override
    protected void on2xxResponse(JSONObject jo) throws JSONException {
        JSONObject joItem;
        JSONArray ja = jo.getJSONArray("data");
        for(int i = 0; i<ja.length(); i++){
            joItem = ja.getJSONObject(i);
            int id = joItem.getInt("id");
            JSONObject jsonTitle = joItem.getJSONObject("category_name");
            // category_name and title are locale objects; tryGetStrByLocale picks the string for
            // the language read from Setting.
            String category = BaseRequest.tryGetStrByLocale(jsonTitle, Setting.getLanguage(context));
            jsonTitle = joItem.getJSONObject("title");
            String title = BaseRequest.tryGetStrByLocale(jsonTitle, Setting.getLanguage(context));

            JSONObject joImage = joItem.getJSONObject("image");
            String imgSrc = joImage.getString("med");

            Movie m = new Movie(id, title, imgSrc);
            m.setType(Movie.Type.CHANNELS);
            m.setCategories(category);
            m.setLastViewTs(joItem.getInt("last_view_ts"));
            m.setLocked(joItem.getBoolean("is_locked"));
            m.setIsAdult(joItem.getBoolean("is_adult"));
            m.setStatus(joItem.getString("status"));

            // Items flagged is_adult are parsed in full but never added to the reported list.
            if(!m.getIsAdult()) movies.add(m);
        }
        Timber.v("data:"+ja);
        listener.onResponse(movies, true);
    }

    @Override
    public void execute(OnResponseListener<List<Movie>> listener) {
        this.listener = listener;

        Map<String, String> params = new HashMap<>();
        // The category filter is sent only for a non-null, non-empty array, joined into one value
        // by Utils.getStringFromArray.
        if(categoryIds != null && categoryIds.length > 0){
            params.put("category_id", Utils.getStringFromArray(categoryIds));
        }
        // A limit of 0 or below sends no "limit" parameter at all; for example, limit 20 sends
        // "20" but 0 sends nothing.
        if(limit > 0){
            params.put("limit", String.valueOf(limit));
        }

        initWithParams(
                TAG,
                context,
                waitDialog,
                "channels/history_browse",
                params,
                listener
        );
    }
}
