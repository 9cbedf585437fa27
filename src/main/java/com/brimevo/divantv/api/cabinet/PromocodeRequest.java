/*
 * Posts a promo code to "promocode/activate" and tells the listener whether the server took it.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.model.BaseError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activates a promo code; the listener gets true when the server accepted it, false otherwise.
 */
public class PromocodeRequest extends BaseSimpleRequest<Boolean> {
    public static final String TAG = PromocodeRequest.class.getSimpleName();
    private OnResponseListener<Boolean> listener;

    public PromocodeRequest(Context context, Dialog waitDialog, String promocode, OnResponseListener<Boolean> listener) {
        this.listener = listener;
        // On a network failure or an answer that is not JSON the base calls the listener with
        // null, not false.
        initWithSingleParam(TAG, context, waitDialog, "promocode/activate", "promocode", promocode, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        listener.onResponse(true, true);
    }

    @Override
    protected void on5xxResponse(JSONObject response, int result, BaseError baseError) {
        // Overrides the base without calling it, so the server's message is never shown; the
        // listener gets false for any error code.
        listener.onResponse(false, false);
    }
}
