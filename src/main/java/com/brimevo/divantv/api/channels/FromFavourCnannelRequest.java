/*
 * Removes a channel from the user's favourites, mirroring the add request but using the
 * "channels_favorites/remove" endpoint. The constructor passes the channel id to
 * initWithSingleParam. A 2xx reply stores the "data" array's JSON text as the title of a static
 * DetailsModel, shows a long toast with the outlined star icon and sends the text to the listener
 * with true. A 5xx reply runs the base handling and then reports the error message with false.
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

public class FromFavourCnannelRequest extends BaseSimpleRequest<String> {
    public static final String TAG = "FromFavourCnannelRequest";
    /**
     * This model is static and separate from the add request's model, so each removal overwrites
     * only this class's shared title.
     */
    public static DetailsModel infoChannel = new DetailsModel();

    private Dialog waitDialog;
    private Context context;

    private OnResponseListener<String> listener;
    private int channel_id;
    public FromFavourCnannelRequest(Dialog waitDialog,
                                    Context context,
                                    int channel_id,
                                    OnResponseListener<String> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.channel_id = channel_id;
        this.listener = listener;

        // The id is sent as decimal text, so 42 becomes "42".
        initWithSingleParam(TAG, context, waitDialog,
                "channels_favorites/remove",
                "channel_id", String.valueOf(channel_id),
                listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        JSONArray dataArray = response.getJSONArray("data");
        // The array is passed on as JSON text, so for an empty array the listener receives "[]".
        String data = dataArray.toString();
        infoChannel.setTitle(data);
        Toaster.showLongFavor(context,
                context.getString(R.string.channel_was_remove_from_favourites),
                R.drawable.star_border_unf);
        listener.onResponse(data, true);
    }

    @Override
    protected void on5xxResponse(JSONObject response, int httpCode, BaseError error) {
        // A 5xx reaches the listener with the error message and a success flag of false.
        super.on5xxResponse(response, httpCode, error);
        listener.onResponse(error.getMessage(), false);
    }

}
