/*
 * Loads one plan's details from "plans/info" by plan id and builds a Plan with its localized title
 * and description, category, channel counts, extra TV device count, image, archive flag and
 * alternative tariff. Each element of price_periods then becomes a PlanPrice. A PlanPrice holds
 * the UNIT price, the price and the old price under the key equal to the currency setting, and the
 * period length in days. Fields read with get* are required and throw JSONException if missing.
 * Fields read with the BaseRequest tryGet* helpers are read leniently. The finished Plan is passed
 * to the listener once.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.Plan;
import com.brimevo.divantv.models.PlanPrice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PlanInfoRequest extends BaseSimpleRequest<Plan>
{
    public static final String TAG = PlanInfoRequest.class.getSimpleName();

    private Context                     context;
    private Dialog                      waitDialog;
    private OnResponseListener<Plan>    listener;

    public PlanInfoRequest(Context context, Dialog dialog, long planId, OnResponseListener<Plan> listener)
    {
        this.context = context;
        this.waitDialog = dialog;
        this.listener = listener;

        // The long plan id is sent as its decimal text in the single plan_id parameter.
        initWithSingleParam(TAG, context, dialog, "plans/info", "plan_id", String.valueOf(planId), listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException
    {
        JSONObject dataObj = response.getJSONObject("data");
        int id = dataObj.getInt("id");
        String title = BaseRequest.tryGetStrByLocale(dataObj.getJSONObject("title"), Setting.getLanguage(context));
        int categoryId = dataObj.getInt("category_id");
        // These ids and the four channel counts are read strictly, so a plan missing any of them
        // fails the whole parse.
        int alternativeTariffId = dataObj.getInt("alternative_tariff_id");
        int channelsCount = dataObj.getInt("channels_count");
        int channelsCountTV = dataObj.getInt("channels_count_tv");
        int channelsCountWS = dataObj.getInt("channels_count_ws");
        int channelsCountMB = dataObj.getInt("channels_count_mb");

        boolean buyOnce = dataObj.getBoolean("buy_once");

        String descr = BaseRequest.tryGetStrByLocale(dataObj.getJSONObject("descr"), Setting.getLanguage(context));
        // The image object itself must exist, since getJSONObject throws, but its med entry is
        // read leniently.
        String imageUrl = BaseRequest.tryGetStr(dataObj.getJSONObject("image"), "med");
        boolean has_archive = BaseRequest.tryGetBoolean(dataObj, "is_dvr_rec");

        // Only the tv count of the additional_devices object is read; the object is required.
        int additionalTVDevicesCount = dataObj.getJSONObject("additional_devices").getInt("tv");

        Plan plan = new Plan(id, title);
        plan.setCategoryId(categoryId);
        plan.setChannelsCount(channelsCount);
        plan.setChannelsCountTV(channelsCountTV);
        plan.setChannelsCountWS(channelsCountWS);
        plan.setChannelsCountMB(channelsCountMB);
        plan.setDescr(descr);
        plan.setBuyOnce(buyOnce);
        plan.setAdditionalTVDevices(additionalTVDevicesCount);
        plan.setImageUrl(imageUrl);
        plan.setHasArchive(has_archive);
        plan.setAlternativeTariffId(alternativeTariffId);

        // The price objects are looked up once per price: price twice and old_price once. The
        // currency key depends on the current setting, so the same response gives different prim
        // and old values under another currency.
        JSONArray pricePeriods = dataObj.getJSONArray("price_periods");
        for (int i = 0; i < pricePeriods.length(); i++) {
            JSONObject priceObj = pricePeriods.getJSONObject(i);
            int days = priceObj.getInt("days");
            double unit = BaseRequest.tryGetDouble(priceObj.getJSONObject("price"), "UNIT");
            double prim = BaseRequest.tryGetDouble(priceObj.getJSONObject("price"), Setting.getCurrency(context));
            double old = BaseRequest.tryGetDouble(priceObj.getJSONObject("old_price"), Setting.getCurrency(context));

            // The constructor order differs from the read order: unit, prim, old, then days. For
            // example, a 30-day period becomes PlanPrice(unit, prim, old, 30).
            PlanPrice planPrice = new PlanPrice(unit, prim, old, days);

            plan.addPrice(planPrice);
        }

        Timber.v("data:" + dataObj);
        listener.onResponse(plan, true);
    }
}
