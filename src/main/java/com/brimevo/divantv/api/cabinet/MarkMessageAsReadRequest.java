/*
 * Marks one private message as read by sending its message_id to private_messages/mark_as_read
 * from the constructor, and reports true on a 2xx reply.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkMessageAsReadRequest extends BaseSimpleRequest<Boolean> {
    public static final String TAG = MarkMessageAsReadRequest.class.getSimpleName();
    private OnResponseListener<Boolean> listener;
    private Context context;
    private Dialog waitDialog;

    public MarkMessageAsReadRequest(Context context, Dialog waitDialog, int message_id, OnResponseListener<Boolean> listener) {
        this.listener = listener;
        initWithSingleParam(TAG, context, waitDialog, "private_messages/mark_as_read", "message_id", String.valueOf(message_id),listener);
    }

    @Override
    protected void on2xxResponse(JSONObject data) throws JSONException {
        // A null listener is allowed: the request still runs, and this method then reports
        // nothing.
        if (listener != null)
            listener.onResponse(true, true);
    }
}
