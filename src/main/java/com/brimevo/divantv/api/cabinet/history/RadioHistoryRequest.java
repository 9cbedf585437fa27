/*
 * Fetches the radio listening history and builds a Movie of type RADIO for each entry, taking its
 * stream URL from the first listed stream. execute stores the listener, builds the category and
 * limit filters and calls initWithParams on "radio/history_browse". on2xxResponse parses the
 * "data" array and passes the list to the stored listener, so execute must be called first. Unlike
 * the other history requests here, this one adds every parsed entry with no adult check.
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

public class RadioHistoryRequest extends BaseSimpleRequest<List<Movie>> implements OnFinish<List<Movie>> {
    public static final String TAG = RadioHistoryRequest.class.getSimpleName();

    private List<Movie> movies;
    private OnResponseListener<List<Movie>> listener;
    private Context context;
    private Dialog waitDialog;
    private String[] categoryIds;
    private Integer limit;

    public RadioHistoryRequest(Context context, Dialog waitDialog, String[] categoryIds) {
        // The three-argument form passes a null limit, which execute treats as no limit.
        this(context, waitDialog, categoryIds, null);
    }

    public RadioHistoryRequest(Context context, Dialog waitDialog, String[] categoryIds, Integer limit) {
        movies = new ArrayList<>();
        this.context = context;
        this.waitDialog = waitDialog;
        this.categoryIds = categoryIds;
        this.limit = limit;
    }

    @Override
    public void execute(OnResponseListener<List<Movie>> _listener) {
        listener = _listener;

        //region request params
        final String params = Utils.getStringFromArray(categoryIds);
        Map<String, String> mapParams = new HashMap<>();
        // The category filter is sent only when the joined ids are non-empty.
        if (params.length() > 0){
            mapParams.put("category_id", params);
        }
        // A null limit means no "limit" key is sent. Any non-null value is sent, even 0; for
        // example, 10 sends "10".
        if(limit != null){
            mapParams.put("limit", limit.toString());
        }
        //endregion

        initWithParams(
                TAG,
                context,
                waitDialog,
                "radio/history_browse",
                mapParams,
                listener
        );
    }

    @Override
    protected void on2xxResponse(JSONObject jo) throws JSONException {
        JSONObject joItem;
        JSONArray ja = jo.getJSONArray("data");
        for (int i = 0; i < ja.length(); i++) {
            joItem = ja.getJSONObject(i);

            int id = joItem.getInt("id");
            JSONObject jsonTitle = joItem.getJSONObject("category");
            String category = BaseRequest.tryGetStrByLocale(jsonTitle, Setting.getLanguage(context));
            String srFile = joItem.getString("streams");
            boolean isFavorite = joItem.getBoolean("is_favorite");

            // streams is read as text and parsed as an array, and only element 0 supplies the URL.
            // An empty array makes getJSONObject(0) throw a JSONException.
            JSONArray jaFile = new JSONArray(srFile);
            JSONObject joFile = jaFile.getJSONObject(0);
            String videoUrl = joFile.getString("url");

            jsonTitle = joItem.getJSONObject("title");
            String title = BaseRequest.tryGetStrByLocale(jsonTitle, Setting.getLanguage(context));
            // The cover URL is used directly as the image, with no size variant.
            String imgUrl = joItem.getString("cover");

            Movie m = new Movie(id, title, imgUrl);
            m.setType(Movie.Type.RADIO);
            m.setCategories(category);
            m.setIsFavorite(isFavorite);
            m.setVideoUrl(videoUrl);
            m.setLastViewTs(joItem.getInt("last_view_ts"));

            movies.add(m);
        }
        Timber.v("data:" + ja);
        listener.onResponse(movies, true);
    }
}
