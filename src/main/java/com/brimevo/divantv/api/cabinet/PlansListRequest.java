/*
 * Turns a "plans/browse" answer into Plan objects; parsePlans is shared with
 * PlansListRequestByChannel, so both read the same plan JSON. Titles and descriptions are chosen
 * by the language in Setting and prices by the currency stored in Setting, which
 * AuthorizationRequest sets.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.Plan;
import com.brimevo.divantv.models.PlanPrice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the plans from "plans/browse": with active set only the user's bought plans, with a type
 * only the plans of that type.
 */
public class PlansListRequest extends BaseSimpleRequest<List<Plan>> {
    public static final String TAG = PlansListRequest.class.getSimpleName();

    private Context context;
    private boolean active;
    private OnResponseListener<List<Plan>> listener;

    public PlansListRequest(Context context, Dialog waitDialog, boolean active, String type, OnResponseListener<List<Plan>> listener) {
        this.context = context;
        this.active = active;
        this.listener = listener;
        Map<String, String> params = new HashMap<>();
        // With active false the field is left out rather than sent as "0"; a null type is left out
        // too.
        if (active) {
            params.put("active", "1");
        }
        if (type != null) {
            params.put("type", type);
        }
        initWithParams(TAG, context, waitDialog, "plans/browse", params, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        // "data" is an array, so the base passed the whole wrapper and the array is read from it;
        // a missing array throws and the listener is not called.
        List<Plan> plans = parsePlans(response.getJSONArray("data"), context);
        for (Plan plan : plans) {
            // Every plan takes the flag the request was made with.
            plan.setActive(active);
        }
        listener.onResponse(plans, true);
    }

    /**
     * Reads plans of the same form as "plans/info" gives, with the prices in the user's currency.
     */
    static List<Plan> parsePlans(JSONArray plansArr, Context context) throws JSONException {
        List<Plan> plans = new ArrayList<>();
        // Read once before the loop, so every plan in one answer uses the same language and
        // currency.
        String lang = Setting.getLanguage(context);
        String currency = Setting.getCurrency(context);
        for (int i = 0; i < plansArr.length(); i++) {
            JSONObject planObj = plansArr.getJSONObject(i);
            // getLong and, below, getInt("days") throw when their key is missing, which drops the
            // whole list, not just one plan.
            Plan plan = new Plan(planObj.getLong("id"),
                    BaseRequest.tryGetStrByLocale(BaseRequest.tryGetObj(planObj, "title"), lang));
            plan.setCategoryId(BaseRequest.tryGetInt(planObj, "category_id"));
            plan.setDescr(BaseRequest.tryGetStrByLocale(BaseRequest.tryGetObj(planObj, "descr"), lang));
            // The "med" entry of the image object, or null when there is no image object.
            plan.setImageUrl(BaseRequest.tryGetStr(BaseRequest.tryGetObj(planObj, "image"), "med"));
            plan.setChannelsCount(BaseRequest.tryGetInt(planObj, "channels_count"));
            plan.setHasArchive(BaseRequest.tryGetBoolean(planObj, "is_dvr_rec"));
            plan.setBuyOnce(BaseRequest.tryGetBoolean(planObj, "buy_once"));
            plan.setAlternativeTariffId(BaseRequest.tryGetInt(planObj, "alternative_tariff_id"));
            plan.setAccountExpiresTs(BaseRequest.tryGetInt(planObj, "account_expires_ts"));

            JSONArray pricePeriods = BaseRequest.tryGetArray(planObj, "price_periods");
            // A plan without price_periods gets no prices.
            for (int j = 0; pricePeriods != null && j < pricePeriods.length(); j++) {
                JSONObject priceObj = pricePeriods.getJSONObject(j);
                JSONObject price = BaseRequest.tryGetObj(priceObj, "price");
                // For example {"price": {"UNIT": 3, "EUR": 4.5}, "days": 30} with currency "EUR"
                // and no old_price gives 3, 4.5, 0 and 30, in the argument order used here.
                plan.addPrice(new PlanPrice(BaseRequest.tryGetDouble(price, "UNIT"),
                        BaseRequest.tryGetDouble(price, currency),
                        BaseRequest.tryGetDouble(BaseRequest.tryGetObj(priceObj, "old_price"), currency),
                        priceObj.getInt("days")));
            }
            plans.add(plan);
        }
        return plans;
    }
}
