/*
 * Adds a channel to the user's favourites. The constructor hands the "channels_favorites/add"
 * endpoint and the channel id to initWithSingleParam, and the base class later calls the response
 * hooks below. On a 2xx reply the "data" array is turned into text, stored as the title of a
 * static DetailsModel, shown in a long toast with the filled star icon and passed to the listener
 * with true. On a 5xx reply the base handling runs first, and the listener then gets the error
 * message with false.
 */
package com.brimevo.divantv.api.channels;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.model.BaseError;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.models.DetailsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToFovourChannelRequest extends BaseSimpleRequest<String> {


    public static final String TAG = "AddToFovourChannelRequest";
    /**
     * This field is static, so every instance shares one model and each successful add overwrites
     * its title.
     */
    public static DetailsModel infoChannel = new DetailsModel();

    private Dialog waitDialog;
    private Context context;
    private int channel_id;

    private OnResponseListener<String> listener;


    public AddToFovourChannelRequest(Dialog waitDialog,
                                     Context context,
                                     int channel_id,
                                     OnResponseListener<String> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.channel_id = channel_id;
        this.listener = listener;

        // The channel id is sent as decimal text, so 42 becomes "42".
        initWithSingleParam(TAG, context, waitDialog,
                "channels_favorites/add",
                "channel_id", String.valueOf(channel_id),
                listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        JSONArray dataArray = response.getJSONArray("data");
        // The array is kept as JSON text and not parsed, so for an empty array the listener
        // receives "[]".
        String data = dataArray.toString();
        infoChannel.setTitle(data);
        Toaster.showLongFavor(context,
                context.getString(R.string.channel_was_added_to_favourites),
                R.drawable.star_unf);
        listener.onResponse(data, true);
    }

    @Override
    protected void on5xxResponse(JSONObject response, int httpCode, BaseError error) {
        // After the base handling, a 5xx still reaches the listener with the error message and a
        // success flag of false, so callers can use the flag to tell the outcomes apart.
        super.on5xxResponse(response, httpCode, error);
        listener.onResponse(error.getMessage(), false);
    }


}
