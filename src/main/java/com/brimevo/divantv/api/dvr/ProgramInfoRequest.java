/*
 * Requests the same "epg/info" data as EPGInfoRequest but keeps a narrower set of fields:
 * watch-later state, director, rating, actors and the first channel's id. The constructor starts
 * the request, and on2xxResponse fills the public infoMovie before passing it to the listener with
 * true.
 */
package com.brimevo.divantv.api.dvr;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.SourceChannelInfo;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ProgramInfoRequest extends BaseSimpleRequest<Movie> {
    public static final String TAG = ProgramInfoRequest.class.getSimpleName();

    public Movie infoMovie = new Movie();

    private Dialog waitDialog;
    private Context context;
    private int program_id;
    private BaseSimpleRequest.OnResponseListener<Movie> listener;

    public ProgramInfoRequest(Dialog waitDialog, Context context, int program_id, BaseSimpleRequest.OnResponseListener<Movie> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.program_id = program_id;
        this.listener = listener;

        HashMap<String, String> params = new HashMap<>();


        params.put("program_id", String.valueOf(program_id));
        params.put("watch_later", "1");

        initWithParamsWithoutEncode(TAG, context, waitDialog, "epg/info", params, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject res) throws JSONException {
        JSONObject data = res.getJSONObject("data");
        // is_watch_later, director and imdb are required; a missing one throws JSONException
        // before the listener is called.
        Boolean isWatchLater = data.getBoolean("is_watch_later");
        String director = data.getString("director");
        String imdb = data.getString("imdb");
        String actors = "";
        // optString returns an empty string for a missing key, so the length check below decides
        // whether movie details are parsed.
        if (data.optString("movie") != null) {


            String movie = data.optString("movie");
            if (movie.length() > 0) {
                JSONObject movieData = new JSONObject(movie);
                String act = movieData.getString("actors");
                // Drops the first and last characters of the actors text, so "[X]" becomes "X";
                // the value must be at least two characters long.
                actors = act.substring(1, act.length() - 1);

            }

        }
        // Any failure reading the first channel is swallowed, leaving the source channel unset
        // while the other fields are still filled.
        try {
            JSONArray channels = null;
            channels = data.getJSONArray("channels");
            JSONObject channel = (JSONObject) channels.get(0);
            Long channelId = channel.getLong("id");
            SourceChannelInfo m = new SourceChannelInfo();
            m.setId(channelId);
            infoMovie.setSourceChannelInfo(m);
        } catch (Exception e) {
        }
        infoMovie.setRating(imdb);
        infoMovie.setIsFavorite(isWatchLater);
        infoMovie.setActors(actors);
        infoMovie.setDirectors(director);
        listener.onResponse(infoMovie, true);
        Timber.v("data:" + infoMovie.getFavorite());
    }
}
