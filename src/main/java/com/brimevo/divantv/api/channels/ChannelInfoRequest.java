/*
 * Loads one channel's details and picks which stream URL to play. execute stores the listener and
 * sends channel_id to "channels/info", and on2xxResponse then fills the instance's Movie. If the
 * streams object has a "preview" entry, that URL is used and no quality is chosen. Otherwise the
 * available streams go into a code-to-URL map: the saved quality code is used if it is there, and
 * findMostSuitsQuality picks a substitute if it is not. Title, image, favourite and lock flags,
 * language, country and archive settings are copied last, and the Movie goes to the listener with
 * true.
 */
package com.brimevo.divantv.api.channels;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.intefaces.OnFinish;
import com.brimevo.divantv.models.Movie;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfoRequest extends BaseSimpleRequest<Movie> implements OnFinish<Movie> {
    public static final String TAG = "ChannelInfoRequest";
    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<Movie> listener;
    /**
     * Each request instance has one Movie, which is filled in place and then handed to the
     * listener.
     */
    public Movie infoChannel = new Movie();
    private int channel_id;

    public ChannelInfoRequest(Dialog waitDialog, Context context, int channel_id) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.channel_id = channel_id;
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        JSONObject dataObject = response.getJSONObject("data");
        String streams = dataObject.getString("streams");
        Boolean is_favorite = dataObject.getBoolean("is_favorite");
        Boolean is_locked = dataObject.getBoolean("is_locked");
        long id = dataObject.getLong("id");
        String title = BaseRequest.tryGetStrByLocale(dataObject.getJSONObject("title"),
                Setting.getLanguage(context));
        String language_name = dataObject.getString("language_name");
        String country_name = dataObject.getString("country_name");
        boolean is_dvr_rec = dataObject.getBoolean("is_dvr_rec");

        int rec_storage_life_hours = 0;
        // A null or missing retention value leaves 0 and does not throw.
        if (!dataObject.isNull("rec_storage_life_hours") )
            rec_storage_life_hours = dataObject.getInt("rec_storage_life_hours");

        // streams is read as text and parsed again, so it must itself be a JSON object.
        JSONObject stremsobj = new JSONObject(streams);

        HashMap<Integer, String> streamsHashMap = new HashMap<>();
        int selectedCode;

        if (stremsobj.has("preview")) {
            String url = stremsobj.getString("preview");
            infoChannel.setVideoUrl(url);

        } else {
            /*
             * collecting existing streams, "multi" first, then in priority order
             * */
            if (stremsobj.has("multi")) {
                String url = stremsobj.getString("multi");
                // Key 0 is reserved for "multi"; each other quality is keyed by its WatchQuality
                // ordinal, the code the quality setting saves, whichever streams are present.
                streamsHashMap.put(0, url);
            }
            String[] order = Utils.WatchQuality.gePrioritizedQualityCodes();
            int i = 1;
            // i advances for every priority code, present or not, so a quality keeps the same key
            // whichever other streams exist. For example, if only the second code is present, the
            // map holds key 2 alone.
            for (String order_s : order) {
                if (stremsobj.has(order_s)) {
                    String url = stremsobj.getString(order_s);
                    streamsHashMap.put(i, url);
                }
                i++;
            }

            /*
             * use the stream for the saved quality if it exists,
             * otherwise pick the most suitable one of the existing streams
             *  */

            int desired_quality = Setting.getQuality(context);
            // With an empty map the saved code is kept, the lookup below gives null, and the Movie
            // gets a null video URL.
            if (streamsHashMap.size() > 0)
                if (!streamsHashMap.containsKey(desired_quality)) {
                    Integer[] keys = streamsHashMap.keySet().toArray(new Integer[streamsHashMap.keySet().size()]);
                    desired_quality = findMostSuitsQuality(desired_quality, keys);
                }

            infoChannel.setVideoUrl(streamsHashMap.get(desired_quality));
            selectedCode = desired_quality;
            infoChannel.setSelectedQualityCode(selectedCode);

        }
        // This only logs lastChosenQuality for diagnostics; it is read here and not changed.
        Log.d(TAG, "last chosen quality(r): " + Utils.WatchQuality.lastChosenQuality);

        // In the preview case this stores the empty map.
        infoChannel.setStreams(streamsHashMap);


        JSONObject image = dataObject.getJSONObject("image");
        String med = image.getString("med");
        infoChannel.setCardImageUrl(med);
        infoChannel.setFavorite(is_favorite);
        infoChannel.setId(id);
        infoChannel.setmTitle(title);
        infoChannel.setLocked(is_locked);
        infoChannel.setLanguage(language_name);
        infoChannel.setCountry(country_name);
        infoChannel.setRecStorageLifeHours(rec_storage_life_hours);
        infoChannel.setHasArchive(is_dvr_rec);
        infoChannel.setType(Movie.Type.CHANNELS);
        listener.onResponse(infoChannel, true);

    }

    /**
     * Sorts the present keys and clamps the wanted code to their range. A code inside the range
     * that is not present gets the middle key. For example, with keys {0, 1, 4}, a wanted 3
     * returns keys[1] = 1 and a wanted 5 returns 4. The size check in the caller ensures the array
     * is never empty.
     */
    private int findMostSuitsQuality(int desired_quality, Integer[] keys) {
        Arrays.sort(keys);
        if (desired_quality > keys[keys.length - 1]) return keys[keys.length - 1]; // max
        if (desired_quality < keys[0]) return keys[0]; // min
        return keys[keys.length / 2]; // any other value
    }


    @Override
    public void execute(OnResponseListener<Movie> listener) {
        // The listener must be set before the request starts, since on2xxResponse reports through
        // it.
        this.listener = listener;
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_id", String.valueOf(channel_id));
        initWithParams(TAG, context, waitDialog, "channels/info", params, this.listener);
    }

}
