/*
 * Fetches the account profile from accounts/get_profile with no parameters, using init rather than
 * initWithParams. It parses the reply's data object into a SettingsResponse delivered with success
 * true.
 */
package com.brimevo.divantv.api;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.model.SettingsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsRequest extends BaseSimpleRequest<SettingsResponse> {

    public static final String TAG = SettingsRequest.class.getSimpleName();

    private OnResponseListener<SettingsResponse> listener;

    public SettingsRequest(final Context context, final Dialog waitDialog, OnResponseListener<SettingsResponse> listener) {
        this.listener = listener;
        init(TAG, context, waitDialog, "accounts/get_profile", listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        SettingsResponse settingsResponse;
        // A reply without a data object throws JSONException here, and the listener is not called.
        JSONObject data = response.getJSONObject("data");
        settingsResponse = SettingsResponse.parseJSON(data);
        listener.onResponse(settingsResponse, true);
    }

}
