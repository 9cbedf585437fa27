/*
 * Sends the code and new password to "accounts/reset_password_confirm" and passes the answer's
 * "message" to the listener, "" when there is none.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of restoring a password: the mailed code and the new password.
 */
public class ResetPassword2Request extends BaseSimpleRequest<String> {
    public static final String TAG = ResetPassword2Request.class.getSimpleName();
    private OnResponseListener<String> listener;

    public ResetPassword2Request(Context context, Dialog waitDialog, String code, String password, OnResponseListener<String> listener) {
        this.listener = listener;
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("password", password);
        // Both fields are always sent; on an error code the base shows the message and the
        // listener is not called, while a network failure gives it null and false.
        initWithParams(TAG, context, waitDialog, "accounts/reset_password_confirm", params, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        listener.onResponse(tryGetStrNotNull(response, "message"), true);
    }
}
