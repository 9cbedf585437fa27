/*
 * Reports playback of a Movie to one of four tracking endpoints chosen by its type, sending the id
 * under a type-specific key; movies also send stream_id. As with TrackRequest, nothing is sent
 * until execute is called. A 2xx reply is not parsed, and the listener gets a fixed string with
 * success true. A 5xx reply runs the base handler, then passes the error message, or null, with
 * success false.
 */
package com.brimevo.divantv.api;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.model.BaseError;
import com.brimevo.divantv.models.Movie;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Sends a tracking request with parameters depending on the content type.
 */

public class TrackRequestParams extends BaseSimpleRequest<String> {

    public static final String TAG = TrackRequestParams.class.getSimpleName();

    private OnResponseListener<String> listener;
    private Movie movie;

    private Context context;

    public TrackRequestParams(final Context context, final Dialog waitDialog,
                              final Movie movie,
                              OnResponseListener<String> listener) {

        this.context = context;
        this.listener = listener;
        this.movie = movie;


    }

    /**
     * channel_id -> id
     * epg_id  -> id
     * movie_id -> id
     * station_id  -> id
     * stream_id -> stream_id
     */

    public void execute() {

        Map<String, String> paramsMap = new HashMap<>();

        // A type outside these four builds the map but never reaches initWithParams, so no request
        // is made and the listener is not called.
        if (movie.getType() == Movie.Type.CHANNELS) {
            paramsMap.put("channel_id", String.valueOf(movie.getId()));
            initWithParams(TAG, context, null, "tracking/channel_track", paramsMap, listener);
        } else if (movie.getType() == Movie.Type.MOVIES) {
            paramsMap.put("movie_id", String.valueOf(movie.getId()));
            paramsMap.put("stream_id", String.valueOf(movie.getStreamId()));
            initWithParams(TAG, context, null, "tracking/vod_track", paramsMap, listener);
        } else if (movie.getType() == Movie.Type.EPG) {
            paramsMap.put("epg_id", String.valueOf(movie.getId()));
            initWithParams(TAG, context, null, "tracking/dvr_track", paramsMap, listener);
        } else if (movie.getType() == Movie.Type.RADIO) {
            paramsMap.put("station_id", String.valueOf(movie.getId()));
            initWithParams(TAG, context, null, "tracking/radio_track", paramsMap, listener);
        }
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        Timber.w("TRacking succes" + "Succes");
        listener.onResponse("Succes", true);
    }

    @Override
    protected void on5xxResponse(JSONObject response, int result, BaseError baseError) {
        super.on5xxResponse(response, result, baseError);

        // Like TrackRequest, the error message, if any, is delivered with success false.
        listener.onResponse(baseError != null ? baseError.getMessage() : null, false);

    }
}
