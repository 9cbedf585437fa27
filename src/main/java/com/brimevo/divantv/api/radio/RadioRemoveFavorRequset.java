/*
 * Sends a request that removes one radio station from the favourites, posting its id as station_id
 * to radio_favorites/remove. On a 2xx reply the data array is saved as JSON text into the shared
 * static infoChannel. A long toast with an outlined star confirms the removal, and the text goes
 * to the listener with a true flag. On a 5xx reply the listener gets the error message with a
 * false flag.
 */
package com.brimevo.divantv.api.radio;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.model.BaseError;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.models.DetailsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioRemoveFavorRequset extends BaseSimpleRequest<String> {

    public static final String TAG = "RadioRemoveFavorRequset";

    private Dialog waitDialog;
    private Context context;
    private int station_id;
    private BaseSimpleRequest.OnResponseListener<String> listener;


    /**
     * {"data":["d23647c7-424c-45c4-869b-131d08bbd0c4","5e2707d2-5ef9-4df1-af30-bff18ce414f4"],"status":"ok"}
     */
    public static DetailsModel infoChannel = new DetailsModel();


    public RadioRemoveFavorRequset(Dialog waitDialog, Context context, int station_id,
                                   BaseSimpleRequest.OnResponseListener<String> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.station_id = station_id;
        this.listener = listener;
        initWithSingleParam(TAG, context, waitDialog, "radio_favorites/remove",
                "station_id", String.valueOf(station_id), listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {

        // A missing or non-array data field throws here, before the toast is shown.
        String infoChannels = response.getJSONArray("data").toString();

        // This static infoChannel is separate from the one in the add request, and each successful
        // removal overwrites it.
        infoChannel.setTitle(infoChannels);

        Toaster.showLongFavor(
                context,
                context.getString(R.string.radio_was_remove_from_favourites),
                R.drawable.star_border_unf
        );

        listener.onResponse(infoChannels, true);
    }

    @Override
    protected void on5xxResponse(final JSONObject response, final int statusCode, BaseError error) {
        super.on5xxResponse(response, statusCode, error);
        // A 5xx reaches the listener with the error message and a success flag of false.
        listener.onResponse(error.getMessage(), false);
    }

}
