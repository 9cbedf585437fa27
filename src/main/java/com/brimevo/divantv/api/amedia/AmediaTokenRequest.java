/*
 * Requests a playback token for one item and session. execute stores the listener and sends
 * item_id and session_id to movies/amediatoken through the base class. The base class hands a 2xx
 * body to on2xxResponse, which reports the token string. The listener field is set only by
 * execute, so execute must run before any response is handled.
 */
package com.brimevo.divantv.api.amedia;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.channels.ChannelInfoRequest;
import com.brimevo.divantv.intefaces.OnFinish;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AmediaTokenRequest extends BaseSimpleRequest<String> implements OnFinish<String> {
    private String sessionId;
    private Dialog waitDialog;
    private String itemId;
    private OnResponseListener<String> listener;
    public static final String TAG = ChannelInfoRequest.class.getSimpleName();
    private Context context;
    private int channel_id;

    public AmediaTokenRequest(Dialog waitDialog, Context context, String itemId, String sessionId) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.itemId = itemId;
        this.sessionId = sessionId;
    }


    @Override
    protected void on2xxResponse(JSONObject data) throws JSONException {
        // Any parse failure, such as a missing token key, is caught here, so the listener is still
        // called, with null as the value and true as the second argument.
        try {
            String token = data.getString("token");

            listener.onResponse(token, true);
        } catch (Exception e) {
            e.printStackTrace();
            data.toString();
            listener.onResponse(null, true);
        }

    }

    @Override
    public void execute(OnResponseListener<String> listener) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();

        map.put("item_id", itemId);
        map.put("session_id", sessionId);

        initWithParams(TAG, context, waitDialog, "movies/amediatoken", map, this.listener);
    }

}
