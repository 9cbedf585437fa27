/*
 * Posts the profile fields to "accounts/set_profile" and reports both outcomes to the listener,
 * since on5xxResponse is overridden.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.model.BaseError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the profile fields. On success the listener gets the changed profile as text (null when
 * nothing changed) and true; on an error the server's message and false.
 */
public class SetProfileRequest extends BaseSimpleRequest<String> {
    public static final String TAG = SetProfileRequest.class.getSimpleName();
    private OnResponseListener<String> listener;

    public SetProfileRequest(Context context, Dialog waitDialog, String firstName, String email, String phone,
                             String lastName, OnResponseListener<String> listener) {
        this.listener = listener;
        Map<String, String> params = new HashMap<>();
        params.put("first_name", firstName);
        params.put("email", email);
        params.put("phone", phone);
        // Only the last name is optional; a null one is left out of the form.
        if (lastName != null) {
            params.put("last_name", lastName);
        }
        initWithParams(TAG, context, waitDialog, "accounts/set_profile", params, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        // When "data" is text the base passes the whole wrapper and it is read from there; when
        // "data" is an object it is looked up inside that object instead.
        listener.onResponse(tryGetStr(response, "data"), true);
    }

    @Override
    protected void on5xxResponse(JSONObject response, int result, BaseError baseError) {
        // The base toast is skipped; the listener gets the parsed message, or null when no
        // BaseError came back.
        listener.onResponse(baseError == null ? null : baseError.getMessage(), false);
    }
}
