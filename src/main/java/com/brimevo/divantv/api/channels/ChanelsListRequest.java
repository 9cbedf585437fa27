/*
 * Fetches one page of channels for a category and an optional country, and turns each non-adult
 * entry into a channel Movie. The constructors only store the filters. execute stores the
 * listener, builds the query map and passes it with the "channels/browse" endpoint to
 * initWithParams. The base class then delivers the reply to on2xxResponse, which reads the "data"
 * array and keeps entries whose is_adult flag is false. It hands the collected list to the
 * listener with true.
 */
package com.brimevo.divantv.api.channels;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.intefaces.OnFinish;
import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ChanelsListRequest extends BaseSimpleRequest<List<Movie>> implements OnFinish<List<Movie>> {

    public static final String TAG = "ChanelsListRequest";
    /**
     * on2xxResponse appends to this instance list, and the listener receives this same list
     * object.
     */
    public ArrayList<Movie> channels = new ArrayList<>();

    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<List<Movie>> listener;
    private int categoryId;
    private int countryId;
    private int limit;
    /**
     * The five-argument constructor leaves this at 0, which makes execute omit the offset
     * parameter.
     */
    private int offset;

    /**
     * @param limit      max number of channels
     * @param offset     offset for pagination
     * @param categoryId Channels Categories id
     * @param countryId  Countries id
     */
    @SuppressWarnings("unused")
    public ChanelsListRequest(Dialog waitDialog, Context context,
                              int categoryId, int countryId, int limit, int offset) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.listener = listener;
        this.categoryId = categoryId;
        this.countryId = countryId;
        this.limit = limit;
        this.offset = offset;
    }

    /**
     * @param limit      max number of channels
     * @param categoryId Channels Categories id
     * @param countryId  Countries id
     */
    public ChanelsListRequest(Dialog waitDialog, Context context,
                              int categoryId, int countryId, int limit) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.categoryId = categoryId;
        this.countryId = countryId;
        this.limit = limit;
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        JSONArray dataArray = response.getJSONArray("data");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject objectInArray = dataArray.getJSONObject(i);
            int id = objectInArray.getInt("id");
            // The localized title is stored in the variable named country, and that variable
            // becomes the Movie's title argument.
            String country = BaseRequest.tryGetStrByLocale(objectInArray.getJSONObject("title"),
                    Setting.getLanguage(context));
            boolean is_locked = objectInArray.getBoolean("is_locked");
            boolean is_favorite = objectInArray.getBoolean("is_favorite");
            boolean is_adult = objectInArray.getBoolean("is_adult");
            String country_name_abbreviation = objectInArray.getString("country_name");
            String image = objectInArray.getString("image");
            // The image field is read as text and parsed again as an object so its "med" URL can
            // be taken. A missing "med" key throws JSONException and ends the whole parse.
            JSONObject jsonObject = new JSONObject(image);
            String link = jsonObject.getString("med");
            String status = objectInArray.getString("status");
            // category_name is optional. When tryGetObj yields null, the channel's categories stay
            // null and the parse goes on.
            JSONObject categories_obj = BaseRequest.tryGetObj(objectInArray, "category_name");
            String categories = null;
            if (categories_obj != null) {
                categories = BaseRequest.tryGetStrByLocale(categories_obj, Setting.getLanguage(context));
            }

            Timber.v("id:" + id);
            Timber.v("country:" + country);
            // Adult channels are dropped here, so the list can be shorter than the data array. For
            // example, a page of 20 entries with 3 adult ones yields 17 Movies.
            if (!is_adult) {
                Movie ids = new Movie(id, country, link);
                ids.setType(Movie.Type.CHANNELS);
                ids.setCategories(categories);
                ids.setLocked(is_locked);
                ids.setIsFavorite(is_favorite);
                ids.setStatus(status);

                channels.add(ids);
            }
        }

        Timber.v("data:" + dataArray);

        listener.onResponse(channels, true);
    }


    @Override
    public void execute(OnResponseListener<List<Movie>> listener) {
        // The listener has to be stored before initWithParams runs, because on2xxResponse reports
        // through this field.
        this.listener = listener;
        HashMap<String, String> params = new HashMap<>();
        params.put("category_id", String.valueOf(categoryId));
        // Only category_id and limit are always sent. country_id is added only when countryId is
        // positive, and offset only when it is non-zero. For example, categoryId 3, countryId 0,
        // limit 20 and offset 0 give just category_id=3 and limit=20.
        if (countryId > 0) {
            params.put("country_id", String.valueOf(countryId));
        }
        params.put("limit", String.valueOf(limit));
        if (offset != 0)
            params.put("offset", String.valueOf(offset));
        initWithParams(TAG, context, waitDialog, "channels/browse", params, this.listener);
    }

}
