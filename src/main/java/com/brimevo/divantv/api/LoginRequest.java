/*
 * Logs in by posting a login and password pair to accounts/login. A successful reply's data object
 * becomes a LoginResponse for the listener. On a 5xx reply the listener gets null with success
 * still true, and a long toast shows the incorrect-login text. Callers must therefore treat a null
 * result as a failed login rather than relying on the flag.
 */
package com.brimevo.divantv.api;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.model.BaseError;
import com.brimevo.divantv.api.model.LoginResponse;
import com.brimevo.divantv.etc.Toaster;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseSimpleRequest<LoginResponse> {

    public static final String TAG = LoginRequest.class.getSimpleName();

    private OnResponseListener<LoginResponse> listener;
    private Context context;

    public LoginRequest(final Context context, final Dialog waitDialog, final String login, final String password,
                        OnResponseListener<LoginResponse> listener) {
        this.context = context;
        this.listener = listener;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("login", login);
        paramsMap.put("password", password);
        initWithParams(TAG, context, waitDialog, "accounts/login", paramsMap, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        LoginResponse loginResponse;
        JSONObject data = response.getJSONObject("data");
        loginResponse = LoginResponse.parseJSON(data);
        listener.onResponse(loginResponse, true);
    }

    @Override
    protected void  on5xxResponse(JSONObject response, int result, BaseError baseError) {
        listener.onResponse(null, true);
        Toaster.showLong(context,context.getString(R.string.incorrect_login_or_password));
    }
}
