/*
 * Marks one private-message action as complete by sending message_id and action_id to
 * private_messages/action_mark_as_complete from the constructor. The reply body is then passed to
 * the listener as text.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkMessageAsCompleted extends BaseSimpleRequest<String> {
    public static final String TAG = MarkMessageAsCompleted.class.getSimpleName();
    private OnResponseListener<String> listener;
    private Context context;

    public MarkMessageAsCompleted(Context context, Dialog waitDialog, int message_id, String action_id, OnResponseListener<String> listener) {
        this.context = context;
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        // message_id is sent as its decimal string, while action_id goes into the map unchanged.
        map.put("message_id", String.valueOf(message_id));
        map.put("action_id", action_id);
        initWithParams(TAG, context, waitDialog, "private_messages/action_mark_as_complete", map, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject data) throws JSONException {
        // A non-null body is passed as the raw JSON text of the reply; a reply without a body
        // passes null.
        if(data!=null)
        {
            listener.onResponse(data.toString(), true);
        }
        else
        {
            listener.onResponse(null, true);
        }
    }
}
