/*
 * Sends a request that adds one radio station to the favourites, posting its numeric id as
 * station_id to the radio_favorites/add endpoint. On a 2xx reply the data array is kept as its
 * JSON text. That text is stored as the title of the shared static infoChannel, and a long toast
 * with a filled star confirms the addition. The same text then goes to the listener with a true
 * flag, while a 5xx reply passes the error message with a false flag.
 */
package com.brimevo.divantv.api.radio;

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

public class RadioAddFavouritesRequset extends BaseSimpleRequest<String> {

    public static final String TAG = AddToFovourChannelRequest.class.getSimpleName();

    private Dialog waitDialog;
    private Context context;
    private int station_id;
    private BaseSimpleRequest.OnResponseListener<String> listener;

    /**
     * {"data":["b209cb9a-5472-431e-8afe-b0016b55b7c3","1c2b030a-1be7-4c53-b706-432610e69c98","c09ed004-85bf-4cba-acef-2e95d51e9ef9"],"status":"ok"}
     * */

    public static DetailsModel infoChannel = new DetailsModel();

    public RadioAddFavouritesRequset(Dialog waitDialog, Context context, int station_id,
                                     BaseSimpleRequest.OnResponseListener<String> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.station_id = station_id;
        this.listener = listener;
        initWithSingleParam(TAG, context, waitDialog, "radio_favorites/add",
                "station_id", String.valueOf(station_id), listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {

        // The whole data array is kept as one JSON string and is not parsed into items. If data is
        // missing or is not an array, getJSONArray throws JSONException, and the toast and
        // listener are then skipped.
        String infoChannels = response.getJSONArray("data").toString();

        // infoChannel is static, so each successful add overwrites whatever the previous request
        // of this class stored there.
        infoChannel.setTitle(infoChannels);

        Toaster.showLongFavor(
                context,
                context.getString(R.string.radio_station_was_added_to_favourites),
                R.drawable.star_unf);

        listener.onResponse(infoChannels, true);
    }

    @Override
    protected void on5xxResponse(final JSONObject response, final int statusCode, BaseError error) {
        super.on5xxResponse(response, statusCode, error);
        // A 5xx reaches the listener with the error message and a success flag of false.
        listener.onResponse(error.getMessage(), false);
    }

}
