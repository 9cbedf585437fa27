/*
 * Fetches the channels of one plan from "plans/channels", sending the plan id as the only
 * parameter. Each element of the data array becomes a Movie typed PLAN_CHANNEL, with its localized
 * title, card image, country, language and archive details. The list goes to the listener after
 * all elements are parsed. Every field except the retention hours is read with strict getters, so
 * a missing value throws and stops the whole parse.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PlanChannelsRequest extends BaseSimpleRequest<List<Movie>>
{
    public static final String TAG = PlanChannelsRequest.class.getSimpleName();

    private Context             context;
    private List<Movie>         movies = new ArrayList<>();
    private OnResponseListener<List<Movie>>  listener;


    public PlanChannelsRequest(Context context, Dialog dialog, long planId, OnResponseListener<List<Movie>> listener)
    {
        this.context = context;
        this.listener = listener;

        // The long plan id is sent as its decimal text, so 42 becomes "42".
        initWithSingleParam(TAG, context, dialog, "plans/channels", "plan_id", String.valueOf(planId), listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException
    {
        JSONArray channels = response.getJSONArray("data");

        for (int i = 0; i < channels.length(); i++) {
            JSONObject channelObj = channels.getJSONObject(i);
            int id = channelObj.getInt("id");
            String title = BaseRequest.tryGetStrByLocale(channelObj.getJSONObject("title"), Setting.getLanguage(context));

            String imageUrl = channelObj.getJSONObject("image").getString("med");
            String country = channelObj.getString("country_name");
            String language = channelObj.getString("language_name");
            boolean has_archive = channelObj.getBoolean("is_dvr_rec");

            Timber.v("id:" + id + " title:" + title);

            Movie channel = new Movie(id, title);
            channel.setCardImageUrl(imageUrl);
            channel.setCountry(country);
            channel.setLanguage(language);
            channel.setHasArchive(has_archive);
            // rec_storage_life_hours is read only when is_dvr_rec is true. A channel without an
            // archive may omit it, and then its retention is never set.
            if (has_archive) {
                channel.setRecStorageLifeHours(channelObj.getInt("rec_storage_life_hours"));
            }
            channel.setType(Movie.Type.PLAN_CHANNEL);

            this.movies.add(channel);
        }

        Timber.v("data:" + channels);
        // The listener receives the instance's movies list after the loop; an empty data array
        // yields an empty list.
        listener.onResponse(this.movies, true);
    }
}
