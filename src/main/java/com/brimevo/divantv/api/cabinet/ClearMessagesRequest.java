/*
 * Removes private messages and reports true to the listener on a 2xx reply. It removes the ones
 * named in ids when that string is non-empty, and all of them when ids is null or empty.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearMessagesRequest extends BaseSimpleRequest<Boolean> {
    public static final String TAG = ClearMessagesRequest.class.getSimpleName();
    private OnResponseListener<Boolean> listener;

    public ClearMessagesRequest(Context context, Dialog waitDialog, String ids, OnResponseListener<Boolean> listener) {
        this.listener = listener;
        // An empty string falls through to remove_all just as null does, so passing "" clears
        // every message.
        if (ids != null && ids.length() > 0) {
            initWithSingleParam(TAG, context, waitDialog, "private_messages/remove", "ids", ids, listener);
        } else
            init(TAG, context, waitDialog, "private_messages/remove_all", listener);
    }



    @Override
    protected void on2xxResponse(JSONObject data) throws JSONException {
        listener.onResponse(true, true);
    }

}
