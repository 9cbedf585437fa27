/*
 * Loads the plans containing one channel from "plans/by_channel" and parses them with
 * PlansListRequest.parsePlans.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.models.Plan;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the plans that include the given channel, from "plans/by_channel".
 */
public class PlansListRequestByChannel extends BaseSimpleRequest<List<Plan>> {
    public static final String TAG = PlansListRequestByChannel.class.getSimpleName();

    private Context context;
    private OnResponseListener<List<Plan>> listener;

    public PlansListRequestByChannel(Context context, Dialog waitDialog, int channelId, OnResponseListener<List<Plan>> listener) {
        this.context = context;
        this.listener = listener;
        // channelId is sent as its decimal text in channel_id.
        initWithSingleParam(TAG, context, waitDialog, "plans/by_channel", "channel_id", String.valueOf(channelId), listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        // The array comes from the wrapper as in PlansListRequest; unlike there, the active flag
        // of the plans is not set here.
        listener.onResponse(PlansListRequest.parsePlans(response.getJSONArray("data"), context), true);
    }
}
