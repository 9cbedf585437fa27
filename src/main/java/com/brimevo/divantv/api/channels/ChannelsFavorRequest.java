/*
 * Loads up to 100 of the user's favourite channels as channel Movies. The constructor only stores
 * its arguments, so execute must be called to pass the "channels/browse_favorites" endpoint and
 * limit to initWithSingleParam. On a 2xx reply every entry of "data" becomes a Movie. Each Movie
 * gets its localized title, "med" image URL, lock, favourite, status and adult flags, and the list
 * goes to the listener with true.
 */
package com.brimevo.divantv.api.channels;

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

public class ChannelsFavorRequest extends BaseSimpleRequest<List<Movie>> {


    public static final String TAG = "ChannelsFavorRequest";
    /**
     * on2xxResponse appends to this instance list, which is then handed to the listener.
     */
    public ArrayList<Movie> channels = new ArrayList<>();

    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<List<Movie>> listener;


    public ChannelsFavorRequest(Dialog waitDialog, Context context,
                                OnResponseListener<List<Movie>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.listener = listener;
    }

    public void execute() {
        initWithSingleParam(TAG, context, waitDialog,
                "channels/browse_favorites",
                "limit", "100",
                listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        JSONArray dataArray = response.getJSONArray("data");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject objectInArray = dataArray.getJSONObject(i);
            int id = objectInArray.getInt("id");
            String country = BaseRequest.tryGetStrByLocale(objectInArray.getJSONObject("title"),
                    Setting.getLanguage(context));
            String country_name_abbr = objectInArray.getString("country_name");
            boolean is_locked = objectInArray.getBoolean("is_locked");
            boolean is_favorite = objectInArray.getBoolean("is_favorite");
            String image = objectInArray.getString("image");
            // The image field is parsed again as an object to reach its "med" URL; a missing key
            // throws and stops the parse.
            JSONObject jsonObject = new JSONObject(image);
            String link = jsonObject.getString("med");
            Timber.v("id:" + id);
            Timber.v("country:" + country);

            Movie ids = new Movie(id, country, link);
            ids.setType(Movie.Type.CHANNELS);
            ids.setLocked(is_locked);
            ids.setStatus(objectInArray.getString("status"));
            ids.setIsFavorite(is_favorite);
            // Adult channels are kept here and only flagged. The flag is read as text, so
            // Boolean.valueOf gives true only for "true" in any letter case and false for anything
            // else.
            ids.setIsAdult(Boolean.valueOf(objectInArray.getString("is_adult")));
            channels.add(ids);
        }
        Timber.v("data:" + dataArray);
        listener.onResponse(channels, true);
    }

}
