/*
 * Removes one EPG program from the watch-later list through "epg_watch_later/remove" and reports
 * the result to the listener as a string. On success it stores the returned data in a DetailsModel
 * shared by every instance, shows a toast, and passes the same text to the listener with true. A
 * 5xx reply is also forwarded to the listener.
 */
package com.brimevo.divantv.api.dvr;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.channels.AddToFovourChannelRequest;
import com.brimevo.divantv.api.model.BaseError;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.models.DetailsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FromWatchLaterDvr extends BaseSimpleRequest<String> {
    public static final String TAG = AddToFovourChannelRequest.class.getSimpleName();

    /**
     * Static, so every instance writes the same object and the latest success overwrites the
     * previous title.
     */
    public static DetailsModel infoMovie = new DetailsModel();

    private Dialog waitDialog;
    private Context context;
    private int epg_id;
    private OnResponseListener<String> listener;

    public FromWatchLaterDvr(Dialog waitDialog, Context context, int epg_id, OnResponseListener<String> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.epg_id = epg_id;
        this.listener = listener;
        initWithSingleParam(TAG, context, waitDialog, "epg_watch_later/remove", "epg_id", String.valueOf(epg_id), listener);
    }

    @Override
    protected void on2xxResponse(JSONObject res) throws JSONException {
        JSONArray data = res.getJSONArray("data");

        // The data array's JSON text becomes both the stored title and the listener's result.
        String author = data.toString();
        infoMovie.setTitle(author);
        Toaster.showLongFavor(context,context.getString(R.string.program_was_remove_from_watch_later_list), R.drawable.ic_bookmark_delete);

        listener.onResponse(author, true);
    }

    @Override
    protected void on5xxResponse(JSONObject res, int statusCode, BaseError error) {
        super.on5xxResponse(res, statusCode, error);

        // A 5xx reaches the listener with the error message and a success flag of false.
        listener.onResponse(error.getMessage(), false);
    }
}
