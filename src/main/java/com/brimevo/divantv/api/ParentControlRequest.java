/*
 * Changes the parental-control PIN by sending the new and current PINs to
 * accounts/set_access_password. Both handlers parse the whole reply object, not its data field. A
 * 2xx reply goes through ParentControlResponse.parseJSON with success true, and a 5xx reply goes
 * through parseErrorJSON with success false.
 */
package com.brimevo.divantv.api;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.model.BaseError;
import com.brimevo.divantv.api.model.ParentControlResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentControlRequest extends BaseSimpleRequest<ParentControlResponse> {
    public static final String TAG = ParentControlRequest.class.getSimpleName();
    private OnResponseListener<ParentControlResponse> listener;

    public ParentControlRequest(final Context context, final Dialog waitDialog, final String newPin, final String curPin,
                                OnResponseListener<ParentControlResponse> listener) {
        this.listener = listener;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("new_password", newPin);
        paramsMap.put("old_password", curPin);
        initWithParams(TAG, context, waitDialog, "accounts/set_access_password", paramsMap, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        ParentControlResponse setPinResponse = ParentControlResponse.parseJSON(response);
        listener.onResponse(setPinResponse, true);
    }

    @Override
    protected void on5xxResponse(JSONObject response, int result, BaseError baseError) {
        // If parseErrorJSON throws, the exception is only printed and the listener is not called,
        // so a caller waiting on it gets no callback for that reply.
        try {
            ParentControlResponse setPinResponse = ParentControlResponse.parseErrorJSON(response);
            listener.onResponse(setPinResponse, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
