/*
 * Sends one tracking call chosen by HistoryContentType and hands the "data" text of the answer to
 * the listener.
 */
package com.brimevo.divantv.api;

import android.app.Dialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks one item as watched through the tracking call of its kind, which puts it in the history.
 */
public class AddToHistoryRequest extends BaseSimpleRequest<String> {

    public static final String TAG = AddToHistoryRequest.class.getSimpleName();

    private OnResponseListener<String> listener;

    public AddToHistoryRequest(Context context, Dialog waitDialog, OnResponseListener<String> listener,
                               HistoryContentType type, long id) {
        this.listener = listener;
        // For example movie with id 42 posts movie_id=42 to "tracking/vod_track".
        initWithSingleParam(TAG, context, waitDialog, type.path, type.idName, String.valueOf(id), listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        if (listener != null) {
            // When "data" is not an object the base passes the whole wrapper, so "data" is read
            // from it here; a missing key gives null.
            listener.onResponse(tryGetStr(response, "data"), true);
        }
    }

    /**
     * Each constant pairs a tracking path with the form field that carries the id.
     */
    public enum HistoryContentType {
        channel("tracking/channel_track", "channel_id"),
        dvr("tracking/dvr_track", "epg_id"),
        movie("tracking/vod_track", "movie_id"),
        radio("tracking/radio_track", "station_id");

        private final String path;
        private final String idName;

        HistoryContentType(String path, String idName) {
            this.path = path;
            this.idName = idName;
        }
    }
}
