/*
 * Builds and sends one POST form per request object and routes the answer to the subclass. A
 * subclass constructor calls one of the init methods, which stores the settings and sends at once;
 * OkHttp runs the call on its own thread, and every call into the dialog, subclass or listener is
 * posted to the main thread through MAIN_HANDLER. Failures that never reach a JSON body give the
 * listener null and false, unless the call was cancelled.
 */
package com.brimevo.divantv.api;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brimevo.divantv.api.model.BaseError;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Toaster;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Posts a form to the backend (server address + path, with the authorization key) and answers on
 * the main thread. The server wraps every answer as {"code": 200, "data": {...}}: a 2xx code hands
 * "data" to on2xxResponse; any other code hands "data.errors" to on5xxResponse. The wait dialog,
 * when given, is shown while the request runs and hidden (not dismissed) after it.
 */
public abstract class BaseSimpleRequest<T> extends BaseRequest {

    private static final String AUTH_KEY_FIELD = "authorization_key";
    /**
     * Shared handler on the main looper; dialog and listener calls are posted here because OkHttp
     * callbacks arrive on a background thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Used both as the OkHttp request tag, which cancelAllWithStringTags matches, and in log
     * lines.
     */
    private String tag;
    private Context context;
    private Dialog waitDialog;
    private String path;
    private Map<String, String> params;
    private boolean encode;
    private OnResponseListener<T> listener;
    /**
     * True by default; only on5xxResponse of this class reads it.
     */
    private boolean showErrorToast = true;

    public BaseSimpleRequest() {
    }

    public BaseSimpleRequest(String tag, Context context, Dialog waitDialog, String path, OnResponseListener<T> listener) {
        init(tag, context, waitDialog, path, listener);
    }

    protected void init(String tag, Context context, Dialog waitDialog, String path, OnResponseListener<T> listener) {
        initWithParams(tag, context, waitDialog, path, new HashMap<>(), listener);
    }

    protected void initWithSingleParam(String tag, Context context, Dialog waitDialog, String path,
                                       String name, String value, OnResponseListener<T> listener) {
        Map<String, String> params = new HashMap<>();
        params.put(name, value);
        initWithParams(tag, context, waitDialog, path, params, listener);
    }

    protected void initWithParams(String tag, Context context, Dialog waitDialog, String path,
                                  Map<String, String> params, OnResponseListener<T> listener) {
        // Every init path ends here, so building the object already sends the request; subclasses
        // assign their own fields before calling init.
        setUp(tag, context, waitDialog, path, params, true, listener);
    }

    /**
     * The values are put in the form as they are, e.g. "1,2,3" keeps its commas.
     */
    protected void initWithParamsWithoutEncode(String tag, Context context, Dialog waitDialog, String path,
                                               Map<String, String> params, OnResponseListener<T> listener) {
        setUp(tag, context, waitDialog, path, params, false, listener);
    }

    /**
     * Sends the request this object was set up with once more, answering the given listener.
     */
    public void execute(OnResponseListener<T> listener) {
        this.listener = listener;
        send();
    }

    /**
     * False keeps the base from showing the server's message (see on5xxResponse).
     */
    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    protected abstract void on2xxResponse(JSONObject response) throws JSONException;

    /**
     * Shows the server's message unless setShowErrorToast(false) was called; the listener is not
     * called: a subclass that needs the failure overrides this and tells its listener.
     */
    protected void on5xxResponse(JSONObject response, int result, BaseError baseError) {
        Timber.w("%s: error %d %s", tag, result, baseError == null ? response : baseError.getMessage());
        if (showErrorToast && baseError != null && !baseError.getMessage().isEmpty()) {
            Toaster.showLong(context, baseError.getMessage());
        }
    }

    private void setUp(String tag, Context context, Dialog waitDialog, String path,
                       Map<String, String> params, boolean encode, OnResponseListener<T> listener) {
        this.tag = tag;
        this.context = context;
        this.waitDialog = waitDialog;
        this.path = path;
        this.params = params;
        this.encode = encode;
        this.listener = listener;
        send();
    }

    private void send() {
        FormBody.Builder form = new FormBody.Builder();
        // With encode false, addEncoded expects keys and values to be percent-encoded already.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (encode) {
                form.add(param.getKey(), param.getValue());
            } else {
                form.addEncoded(param.getKey(), param.getValue());
            }
        }
        String authKey = Setting.getAuthKey(context);
        // The key from Setting is added to every form when one is stored, and left out when it is
        // empty.
        if (!authKey.isEmpty()) {
            form.add(AUTH_KEY_FIELD, authKey);
        }
        // The path is appended to the base address as it is, e.g. "plans/browse".
        Request request = new Request.Builder()
                .url(ApiSingleton.getServerAddress() + path)
                .tag(tag)
                .post(form.build())
                .build();

        if (waitDialog != null) {
            // Posted so the dialog is shown on the main thread whichever thread built the request.
            MAIN_HANDLER.post(waitDialog::show);
        }
        Timber.d("%s: %s", tag, request.url());
        ApiSingleton.getInstance(context).add(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.w(e, "%s failed", tag);
                // Read here, on the network thread, before posting; a cancelled call only hides
                // the dialog.
                boolean canceled = call.isCanceled();
                MAIN_HANDLER.post(() -> {
                    hideWaitDialog();
                    if (!canceled && listener != null) {
                        listener.onResponse(null, false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                int httpCode = response.code();
                String body;
                try {
                    // The body is read on the network thread, since string() does I/O; a read
                    // error goes the same way as a network failure.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                MAIN_HANDLER.post(() -> onBody(httpCode, body));
            }
        });
    }

    private void onBody(int httpCode, String body) {
        hideWaitDialog();
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            Timber.w("%s: no JSON in the answer (HTTP %d)", tag, httpCode);
            if (listener != null) {
                listener.onResponse(null, false);
            }
            return;
        }
        // A "code" in the body wins over the HTTP status; e.g. HTTP 200 with {"code": 403, ...}
        // takes the error branch, while a body without "code" uses the HTTP status.
        int code = json.optInt("code", httpCode);
        JSONObject data = tryGetObj(json, "data");
        // When "data" is missing or not an object (an array or a string) the whole wrapper is
        // passed, so {"code": 200, "data": [..]} reaches on2xxResponse whole and subclasses read
        // "data" from it.
        if (data == null) {
            data = json;
        }
        try {
            if (code >= 200 && code < 300) {
                on2xxResponse(data);
            } else {
                JSONObject errors = tryGetObj(data, "errors");
                // Same fallback for the errors: without an "errors" object the data object itself
                // is parsed as the error.
                if (errors == null) {
                    errors = data;
                }
                on5xxResponse(errors, code, BaseError.parseJSON(errors));
            }
        } catch (JSONException e) {
            Timber.e(e, "%s: unexpected answer %s", tag, body);
        }
    }

    private void hideWaitDialog() {
        if (waitDialog != null) {
            // hide, not dismiss, keeps the dialog usable for the next show.
            waitDialog.hide();
        }
    }

    public interface OnResponseListener<T> {
        void onResponse(T response, boolean isSuccess);
    }
}
