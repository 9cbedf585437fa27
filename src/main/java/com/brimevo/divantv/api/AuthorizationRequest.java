/*
 * Registers this device with the backend and reports its authorization key.
 */
package com.brimevo.divantv.api;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.etc.Setting;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks "authorization" for the key of this device; the listener gets the key, which the caller
 * stores in Setting. The answer's currency is stored here: plan prices are read under it.
 */
public class AuthorizationRequest extends BaseSimpleRequest<String> {

    public static final String TAG = AuthorizationRequest.class.getSimpleName();
    private static final String DEVICE_TYPE_TV = "3";

    private OnResponseListener<String> listener;
    /**
     * Kept for on2xxResponse, which runs later, when the answer arrives.
     */
    private Context context;

    public AuthorizationRequest(final Context context, final Dialog waitDialog, OnResponseListener<String> listener) {
        this.listener = listener;
        this.context = context;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("device_type", DEVICE_TYPE_TV);
        // A new random client_key is made for every request object.
        paramsMap.put("client_key", UUID.randomUUID().toString());
        initWithParams(TAG, context, waitDialog, "authorization", paramsMap, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        // Stored before the listener runs, so plans parsed afterwards read prices under it; a
        // missing currency is stored as "".
        Setting.setCurrency(context, tryGetStrNotNull(response, "currency"));
        // getString throws when authorization_key is missing; the base then only logs it and the
        // listener is never called.
        listener.onResponse(response.getString("authorization_key"), true);
    }
}
