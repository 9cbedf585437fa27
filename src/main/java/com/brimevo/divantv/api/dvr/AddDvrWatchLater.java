/*
 * Asks the server to add one program to the watch-later list and reports the result to the
 * caller's listener. The constructor passes the endpoint, the epg_id value and the listener to the
 * base request. The base class then calls on2xxResponse or on5xxResponse with the parsed reply. On
 * success, the reply's data array is kept as text in a shared static model, a toast is shown, and
 * the listener gets that text with a true flag.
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

import org.json.JSONException;
import org.json.JSONObject;

public class AddDvrWatchLater extends BaseSimpleRequest<String> {

    public static final String TAG = AddToFovourChannelRequest.class.getSimpleName();

    private Dialog waitDialog;
    private Context context;
    private int epg_id;
    private OnResponseListener<String> listener;
    /**
     * Static, so every instance shares it, and each successful reply overwrites its title; it only
     * ever holds the latest data text.
     */
    public static DetailsModel infoMovie =new DetailsModel();

    public AddDvrWatchLater(Dialog waitDialog,
                                Context context,
                                int epg_id,
                                OnResponseListener<String> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.epg_id = epg_id;
        this.listener = listener;


        initWithSingleParam(TAG, context, waitDialog, "epg_watch_later/add", "epg_id", String.valueOf(epg_id), listener);
    }

    @Override
    protected void on2xxResponse(JSONObject json) throws JSONException {
        // getJSONArray throws JSONException if data is missing or is not an array, and the
        // exception leaves this method before the toast or the listener call.
        String data = json.getJSONArray("data").toString();
        infoMovie.setTitle(data);

        Toaster.showLongFavor(context,context.getString(R.string.program_was_added_to_watch_later_list),R.drawable.ic_bookmark_add);

        listener.onResponse(data, true);
    }

    @Override
    protected void on5xxResponse(JSONObject jsonFromString, int errCode, BaseError error) {
        super.on5xxResponse(jsonFromString, errCode, error);
        // A 5xx reaches the listener with the error message and a success flag of false.
        listener.onResponse(error.getMessage(), false);
    }
}
