/*
 * Fetches the watch-later list from "movies_watch_later/browse" and delivers its "data" array as
 * one comma-separated string. The request is set up in the constructor through init, so the
 * listener is fixed when the object is created.
 */
package com.brimevo.divantv.api.movies;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoviesWatchLaterBrowse extends BaseSimpleRequest<String> {
    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<String> listener;
    public static final String TAG = MoviesWatchLaterBrowse.class.getSimpleName();

    public MoviesWatchLaterBrowse(Context context, Dialog waitDialog, OnResponseListener<String> listener){
        this.waitDialog = waitDialog;
        this.context = context;
        this.listener = listener;
        init(TAG,context, waitDialog,"movies_watch_later/browse",listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        // For data ["12","34"], toString gives ["12","34"]. Cutting the first and last characters
        // and removing the quotes yields 12,34, and an empty array yields an empty string.
        JSONArray data = response.getJSONArray("data");
        // strip the surrounding brackets and quotes to get a comma-separated id list
        String result=new StringBuffer().append(data.toString()).substring(1, data.toString().length()-1).replace("\"", "");
        listener.onResponse(result, true);
    }
}
