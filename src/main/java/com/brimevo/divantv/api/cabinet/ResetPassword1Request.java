/*
 * Asks the server to start a password reset for an email address and passes its "message" text, or
 * "" when missing, to the listener.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of restoring a password: the server mails a code to the given address.
 */
public class ResetPassword1Request extends BaseSimpleRequest<String> {
    public static final String TAG = ResetPassword1Request.class.getSimpleName();
    private OnResponseListener<String> listener;

    public ResetPassword1Request(Context context, Dialog waitDialog, String email, OnResponseListener<String> listener) {
        this.listener = listener;
        // Error codes go to the base on5xxResponse, which shows the server's message and does not
        // call the listener.
        initWithSingleParam(TAG, context, waitDialog, "accounts/reset_password", "email", email, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        listener.onResponse(tryGetStrNotNull(response, "message"), true);
    }
}
