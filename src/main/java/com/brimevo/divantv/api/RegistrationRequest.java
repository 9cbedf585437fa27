/*
 * Creates an account from an email and password, and also sends the app language upper-cased as
 * lang_code, so "en" becomes "EN". A 2xx reply's data object becomes a RegistrationResponse
 * delivered with success true. A 5xx reply first runs the base handler. Only when a BaseError is
 * present is its message wrapped in a RegistrationResponse and delivered with success false.
 */
package com.brimevo.divantv.api;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.model.BaseError;
import com.brimevo.divantv.api.model.RegistrationResponse;
import com.brimevo.divantv.etc.Setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationRequest extends BaseSimpleRequest<RegistrationResponse> {

    public static final String TAG = RegistrationRequest.class.getSimpleName();
    private OnResponseListener<RegistrationResponse> listener;

    /**
     * Registers a new account with the given email and password.
     */
    public RegistrationRequest(final Context context, final Dialog waitDialog, final String email,
                               final String password, OnResponseListener<RegistrationResponse> listener) {
        this.listener = listener;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("email", email);
        paramsMap.put("password", password);
        paramsMap.put("lang_code", Setting.getLanguage(context).toUpperCase());
        initWithParams(TAG, context, waitDialog, "accounts/registration", paramsMap, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        RegistrationResponse regResponse;
        JSONObject data = response.getJSONObject("data");
        regResponse = RegistrationResponse.parseJSON(data);
        listener.onResponse(regResponse, true);
    }


    @Override
    protected void on5xxResponse(JSONObject response, int result, BaseError baseError) {
        super.on5xxResponse(response, result, baseError);

        // With a null baseError the listener gets no callback at all for this reply.
        if (baseError != null) {
            RegistrationResponse regResponse = new RegistrationResponse(baseError.getMessage());
            listener.onResponse(regResponse, false);
        }

    }

}
