/*
 * Fetches a document by alias with the html flag set to 1. It parses the reply's data object into
 * a GetDocumentResponse using the current app language from Setting, and hands it to the listener
 * with success true. The constructor stores the context before passing the endpoint and parameters
 * to initWithParams, because on2xxResponse needs it later for the language lookup.
 */
package com.brimevo.divantv.api;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.model.GetDocumentResponse;
import com.brimevo.divantv.etc.Setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDocumentRequest extends BaseSimpleRequest<GetDocumentResponse> {

    public static final String TAG = GetDocumentRequest.class.getSimpleName();
    private OnResponseListener<GetDocumentResponse> listener;
    /**
     * Kept because on2xxResponse reads the language setting through it after the constructor has
     * returned.
     */
    private Context context;
    private Dialog waitDialog;

    public GetDocumentRequest(final Context context, final Dialog waitDialog, final String documentAlias,
                              OnResponseListener<GetDocumentResponse> listener) {
        this.context = context;
        this.waitDialog = waitDialog;
        this.listener = listener;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("html", "1");
        paramsMap.put("alias", documentAlias);
        initWithParams(TAG, context, waitDialog, "documents/get", paramsMap, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        GetDocumentResponse getDocumentResponse;
        // getJSONObject throws JSONException when the reply has no data object, so such a reply
        // never reaches the listener.
        JSONObject data = response.getJSONObject("data");
        getDocumentResponse  = GetDocumentResponse.parseJSON(data,Setting.getLanguage(context));
        listener.onResponse(getDocumentResponse, true);
    }
}
