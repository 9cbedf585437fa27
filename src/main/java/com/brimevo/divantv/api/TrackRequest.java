/*
 * The constructor only stores the content type, id, previous tracking key and listener. Nothing is
 * sent until execute builds the three parameters and passes them to initWithParams with a null
 * dialog. On success, the reply's data.tracking_key goes to the listener with success true. On a
 * 5xx reply the base handler runs first, then the listener gets the error message, or null, with
 * success false.
 */
package com.brimevo.divantv.api;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.model.BaseError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a tracking request for the viewed content and returns the tracking key
 */
public class TrackRequest extends BaseSimpleRequest<String> {

    public static final String TAG = TrackRequest.class.getSimpleName();

    private OnResponseListener<String> listener;
    private String content_type;
    private int content_id;
    private String tracking_key;

    private Context context;

    public TrackRequest(final Context context, final Dialog waitDialog,
                        final String content_type, final int content_id, String tracking_key,
                        OnResponseListener<String> listener) {

        this.context = context;
        this.listener = listener;
        this.content_id = content_id;
        this.content_type = content_type;
        this.tracking_key = tracking_key;

    }

    public void execute() {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("content_type", content_type);
        // content_id is sent as its decimal string, so 42 becomes "42"; tracking_key goes into the
        // map as given, even when null.
        paramsMap.put("content_id", String.valueOf(content_id));
        paramsMap.put("tracking_key", tracking_key);

        initWithParams(TAG, context, null, "tracking/track", paramsMap, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("data");

        String tracking_key = data.getString("tracking_key");

        listener.onResponse(tracking_key, true);
    }

    @Override
    protected void on5xxResponse(JSONObject response, int result, BaseError baseError) {
        super.on5xxResponse(response, result, baseError);

        // The error message, if any, is delivered with success false.
        listener.onResponse(baseError != null ? baseError.getMessage() : null, false);

    }
}
