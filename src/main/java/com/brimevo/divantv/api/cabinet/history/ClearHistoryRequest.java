/*
 * Clears the viewing history of movies, channels, radio and EPG by starting four requests in the
 * constructor, one per history_clean endpoint. All four share one counting listener. The counter
 * and the success flag are instance fields shared by those requests. The caller's listener is told
 * only once the count passes three, with a null body and whether every counted call was a success.
 */
package com.brimevo.divantv.api.cabinet.history;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearHistoryRequest{
    public static final String TAG = ClearHistoryRequest.class.getSimpleName();

    /**
     * Counts calls to tempListener from all four requests, starting at zero for each instance.
     */
    private int completedRequestsCount = 0;
    /**
     * Stays true only while every counted call reports success; one false keeps it false for good.
     */
    private boolean allSuccess = true;

    public ClearHistoryRequest(Context context, Dialog waitDialog, BaseSimpleRequest.OnResponseListener<String> _listener){

        //region init variant listener
        // reports once all four clean requests have completed
        BaseSimpleRequest.OnResponseListener<String> tempListener = new BaseSimpleRequest.OnResponseListener<String>() {
            @Override
            public void onResponse(String s, boolean isSuccess) {
                completedRequestsCount++;
                allSuccess = allSuccess && isSuccess;

                // The threshold of three matches the four requests: calls 1 to 3 do nothing and
                // the fourth call reports. For example, true, true, false, true reports false.
                if(_listener != null && completedRequestsCount > 3){
                    _listener.onResponse(null, allSuccess);
                }
            }
        };
        //endregion

        //region init request variants
        new BaseSimpleRequest<String>(
                TAG,
                context,
                waitDialog,
                "movies/history_clean",
                tempListener
        ){
            @Override
            protected void on2xxResponse(JSONObject jo) throws JSONException {
                // A 2xx reply counts as success whatever its body holds.
                tempListener.onResponse(null, true);
            }
        };

        new BaseSimpleRequest<String>(
                TAG,
                context,
                waitDialog,
                "channels/history_clean",
                tempListener
        ){
            @Override
            protected void on2xxResponse(JSONObject jo) throws JSONException {
                tempListener.onResponse(null, true);
            }
        };

        new BaseSimpleRequest<String>(
                TAG,
                context,
                waitDialog,
                "radio/history_clean",
                tempListener
        ){
            @Override
            protected void on2xxResponse(JSONObject jo) throws JSONException {
                tempListener.onResponse(null, true);
            }
        };

        new BaseSimpleRequest<String>(
                TAG,
                context,
                waitDialog,
                "epg/history_clean",
                tempListener
        ){
            @Override
            protected void on2xxResponse(JSONObject jo) throws JSONException {
                tempListener.onResponse(null, true);
            }
        };
        //endregion
    }
}
