/*
 * Fetches the programme now airing on a channel and passes its Russian title to the listener.
 * execute sends channelsIds as the channels_ids query to "epg/current". On a 2xx reply the entry
 * under "data" keyed by that same string is read, and its "program" and then "title" objects are
 * parsed in turn. The "RU" text becomes the description of a static Movie typed as a programme.
 */
package com.brimevo.divantv.api.channels;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.models.Movie;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CurrentProgramRequest extends BaseSimpleRequest<Movie> {

    public static final String TAG = "CurrentProgramRequest";
    /**
     * This field is static, so every instance writes into and hands out the same Movie, and a
     * later reply overwrites the description earlier listeners received.
     */
    public static Movie movie = new Movie();

    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<Movie> listener;
    private String channelsIds;

    public CurrentProgramRequest(Dialog waitDialog, Context context, String channelsIds,
                                 OnResponseListener<Movie> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.listener = listener;
        this.channelsIds = channelsIds;
    }

    public void execute() {
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("channels_ids", channelsIds);

        initWithParams(TAG, context, waitDialog,
                "epg/current", queryMap, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        JSONObject dataArray = response.getJSONObject("data");
        // The key is the whole channelsIds string, so the reply is matched only when data has an
        // entry under exactly that text, such as "15" for a single id.
        String data = dataArray.getString(String.valueOf(channelsIds));
        JSONObject jsonObject = new JSONObject(data);
        String program = jsonObject.getString("program");
        JSONObject jtitle = new JSONObject(program);
        String title = jtitle.getString("title");

        JSONObject titleObj = new JSONObject(title);
        // Only the "RU" key is read, and a title without it throws JSONException.
        String ru = titleObj.getString("RU");

        Timber.v("country:" + data);
        movie.setDesc(ru);
        movie.setType(Movie.Type.PROGRAMMS);
        listener.onResponse(movie, true);
    }

}
