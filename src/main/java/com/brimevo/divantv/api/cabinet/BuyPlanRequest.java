/*
 * Sends plan_id and days to payment/buy_plan as soon as it is constructed, and reports the outcome
 * through one listener.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.model.BaseError;
import com.brimevo.divantv.api.model.ErrorResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyPlanRequest extends BaseSimpleRequest<ErrorResponse> {
    public static final String TAG = BuyPlanRequest.class.getSimpleName();
    private BaseSimpleRequest.OnResponseListener<ErrorResponse> listener;

    public BuyPlanRequest(Context context, Dialog waitDialog, long planId, long days, OnResponseListener<ErrorResponse> listener) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        map.put("plan_id", String.valueOf(planId));
        map.put("days", String.valueOf(days));
        initWithParams(TAG, context, waitDialog, "payment/buy_plan", map, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject data) throws JSONException {
        // Success is signalled by a null ErrorResponse, so callers tell the outcomes apart by
        // checking for null.
        listener.onResponse(null, true);
    }



    @Override
    protected void on5xxResponse(JSONObject data, int errorCode, BaseError errorStr) {
        // A 5xx reply is parsed from its body into an ErrorResponse that carries the HTTP status
        // code, and it is still delivered with true as the second argument.
        ErrorResponse error = ErrorResponse.parseJSON(data);
        error.setCode(errorCode);
        listener.onResponse(error, true);
    }
}
