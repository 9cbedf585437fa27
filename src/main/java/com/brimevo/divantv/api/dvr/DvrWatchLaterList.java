/*
 * Fetches the watch-later list and gives the caller its entries as a list of longs. The
 * constructor sends the request with no parameters. On success, each element of the data array is
 * read with getLong in order, so the list keeps the server's order and any duplicates.
 */
package com.brimevo.divantv.api.dvr;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DvrWatchLaterList extends BaseSimpleRequest<List<Long>> {

    public static final String TAG = "DvrWatchLaterList";

    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<List<Long>> listener;

    public DvrWatchLaterList(Dialog waitDialog,
                                Context context,
                                OnResponseListener<List<Long>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.listener = listener;


        init(TAG, context, waitDialog, "epg_watch_later/browse", listener);
    }

    @Override
    protected void on2xxResponse(JSONObject json) throws JSONException {
          JSONArray dataArray = json.getJSONArray("data");
         List<Long> longList = new ArrayList<>();
         // An empty data array gives an empty list, and a non-numeric element makes getLong throw
         // JSONException.
         for (int i=0; i<dataArray.length(); i++)
         {
             longList.add(dataArray.getLong(i));
         }
        listener.onResponse(longList, true);
    }
}
