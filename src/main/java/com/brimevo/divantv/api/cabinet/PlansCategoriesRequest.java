/*
 * Fetches the plan categories from "plans/categories" and represents each one as a Plan that holds
 * only its id and its title in the current language. The categories keep the order of the
 * response's data array, and the full list goes to the listener once.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.Plan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PlansCategoriesRequest extends BaseSimpleRequest<List<Plan>>
{
    public static final String TAG = PlansCategoriesRequest.class.getSimpleName();

    private Context                         context;
    private List<Plan>                      plansCategories    = new ArrayList<>();
    private OnResponseListener<List<Plan>>  listener;


    public PlansCategoriesRequest(Context context, Dialog dialog, OnResponseListener<List<Plan>> listener)
    {
        this.context = context;
        this.listener = listener;

        init(TAG, context, dialog, "plans/categories", listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException
    {
        // data is required; a response without it throws before the listener is called.
        JSONArray plans = response.getJSONArray("data");

        for (int i = 0; i < plans.length(); i++) {
            JSONObject categoryObj = plans.getJSONObject(i);
            // A category without an id or a title object throws and aborts the whole list.
            int id = categoryObj.getInt("id");
            String title = BaseRequest.tryGetStrByLocale(categoryObj.getJSONObject("title"), Setting.getLanguage(context));

            Timber.v("id:" + id + " title:" + title);

            Plan plan = new Plan(id, title);

            this.plansCategories.add(plan);
        }

        // An empty data array delivers an empty list.
        listener.onResponse(this.plansCategories, true);
    }
}
