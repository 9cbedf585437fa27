/*
 * Merges two plan lists into one. The constructor starts two PlansListRequest calls, one for "1"
 * and one for "3", and both replies go to onResponse, which collects them.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.models.Plan;

import java.util.ArrayList;
import java.util.List;

public class AllPlansListRequest {
    public static final String TAG = "AllPlansListRequest";
    private BaseSimpleRequest.OnResponseListener<List<Plan>> listener;
    private List<Plan> plans = new ArrayList<>();
    private int completedRequestsCount = 0;


    public AllPlansListRequest(Context context, Dialog waitDialog, BaseSimpleRequest.OnResponseListener<List<Plan>> listener) {
        this.listener = listener;
        new PlansListRequest(context, waitDialog, false, "1", this::onResponse);
        new PlansListRequest(context, waitDialog, false, "3", this::onResponse);
    }

    protected void onResponse(List<Plan> plans, boolean success) {
        completedRequestsCount++;
        if (plans != null) {
            this.plans.addAll(plans);
        }
        // The listener fires only on the second reply, so both lists are merged first. A null list
        // still counts toward the two, and the success flag passed in is ignored.
        if (completedRequestsCount == 2) {
            listener.onResponse(this.plans, true);
        }
    }

}
