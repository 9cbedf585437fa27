/*
 * Requests the payment-system data from "payment_system/payment_system_data/browse" with an empty
 * parameter map. It hands the whole response to the listener as its JSON text, without parsing it.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSystemListRequest extends BaseSimpleRequest<String>
{
    public static final String TAG = MarkMessageAsCompleted.class.getSimpleName();

    private Context                     context;
    private OnResponseListener<String>  listener;

    public PaymentSystemListRequest(Context context, Dialog dialog, OnResponseListener<String> listener)
    {
        this.context = context;
        this.listener = listener;

        HashMap<String, String> params = new HashMap<>();

        initWithParams(TAG, context, dialog, "payment_system/payment_system_data/browse", params, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException
    {
        // A null response reaches the listener as null instead of failing on toString.
        if (response == null) {
            listener.onResponse(null, true);
        } else {
            listener.onResponse(response.toString(), true);
        }
    }
}
