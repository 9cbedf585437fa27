/*
 * Fetches one page of recorded EPG programs from "epg/browse_all" and turns them into a list of
 * Movie objects. The constructor only stores the paging inputs. The request is built and started
 * in execute, which also stores the listener that on2xxResponse later calls. on2xxResponse walks
 * the data array and skips entries that are not recorded, are adult, or have an empty localized
 * title. It appends the rest to the movies field, then hands that list to the listener with
 * success true. getChannelLogo supplies each kept program's first-channel logo.
 */
package com.brimevo.divantv.api.dvr;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.intefaces.OnFinish;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.SourceChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EPGListRequest extends BaseSimpleRequest<List<Movie>> implements OnFinish<List<Movie>> {
    public static final String TAG = EPGListRequest.class.getSimpleName();

    /**
     * Created once per instance; on2xxResponse appends to it rather than replacing it.
     */
    private List<Movie> movies = new ArrayList<>();

    private Context context;
    private int limit;
    private int offset;
    private final String date;
    private final Dialog waitDialog;
    private OnResponseListener<List<Movie>> listener;

    public EPGListRequest(Context context, Dialog waitDialog, String date, int limit, int offset) {
        this.context = context;
        this.limit = limit;
        this.offset = offset;
        this.date = date;
        this.waitDialog = waitDialog;
    }


    @Override
    public void execute(OnResponseListener<List<Movie>> listener) {
        this.listener = listener;
        HashMap<String, String> params = new HashMap<>();

        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        // A null date leaves the date parameter out of the query altogether.
        if (date != null) {
            params.put("date", date);
        }
        params.put("top_sorting", "1");
        initWithParamsWithoutEncode(TAG, context, waitDialog, "epg/browse_all", params, this.listener);
    }

    @Override
    protected void on2xxResponse(JSONObject res) throws JSONException {
        JSONArray data = res.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {

            // Fields read with get* are required: a missing one throws JSONException, which ends
            // the loop and skips the listener call for the whole page.
            JSONObject object = data.getJSONObject(i);
            int id = object.getInt("id");
            String title = BaseRequest.tryGetStrByLocale(object.getJSONObject("title"), Setting.getLanguage(context));

            String titleStr = object.getString("title");
            JSONObject titleObj = new JSONObject(titleStr);
            // all three localized titles must be present
            titleObj.getString("RU");
            titleObj.getString("UA");
            titleObj.getString("EN");
            String imdb = object.getString("imdb");
            boolean isAdult = object.getBoolean("is_adult");
            boolean is_locked = object.getBoolean("is_locked");
            String imageUrl = object.getString("image_url");
            String url = object.getString("dvr_url");
            String start_ts = object.getString("start_ts");
            String stop_ts = object.getString("stop_ts");
            String storage_till_ts = object.getString("storage_till_ts");
            Utils.convertFromTimeStamp(start_ts);
            Boolean is_recorded = object.getBoolean("is_recorded");
            String director = object.getString("director");

            String genres = object.getString("genres");
            JSONArray genreArr = new JSONArray(genres);
            String genr = "";
            String genrTemp = "";
            for (int j = 0; j < genreArr.length(); j++) {
                // Each genre is appended with ", " and genr is re-trimmed on every pass. For
                // "Drama" and "Comedy", genrTemp ends as "Drama, Comedy, " and genr as "Drama,
                // Comedy"; with no genres genr stays empty.
                genrTemp = genrTemp + BaseRequest.tryGetStrByLocale(genreArr.getJSONObject(j).getJSONObject("genre_name"), Setting.getLanguage(context)) + ", ";
                genr = genrTemp.substring(0, genrTemp.length() - 2);
            }

            String countries = object.getString("countries");
            JSONArray countryArr = new JSONArray(countries);
            String country = "";
            String countryTemp = "";
            for (int j = 0; j < countryArr.length(); j++) {
                // Countries use " ," as the separator, and the last two characters are cut the
                // same way, so "X" and "Y" give "X ,Y".
                countryTemp = countryTemp + BaseRequest.tryGetStrByLocale(countryArr.getJSONObject(j).getJSONObject("country_name"), Setting.getLanguage(context)) + " ,";
                country = countryTemp.substring(0, countryTemp.length() - 2);
            }

            String channels = object.getString("channels");
            JSONArray channelArr = new JSONArray(channels);
            // Only the first channel is used for the title and id; an empty channels array throws
            // JSONException here.
            JSONObject ob = channelArr.getJSONObject(0);
            String channelTitle = BaseRequest.tryGetStrByLocale(ob.getJSONObject("title"), Setting.getLanguage(context));
            String desc = "";
            // A missing or non-object description is swallowed and leaves desc as an empty string.
            try {
                desc = BaseRequest.tryGetStrByLocale(object.getJSONObject("description"), Setting.getLanguage(context));

            } catch (JSONException ignored) {

            }
            String year = null;
            // A missing or JSON-null year leaves year as null instead of the text that getString
            // would return.
            if (!object.isNull("year")) {
                if (object.getString("year") != null)
                    year = object.getString("year");
            }
            if (is_recorded && !isAdult) {
                if (!"".equals(title)) {
                    Movie movie = new Movie(id, title, imageUrl);
                    movie.setVideoUrl(url);
                    movie.setDesc(desc);
                    movie.setYear(year);
                    movie.setLocked(is_locked);
                    final long channelId = ob.getLong("id");
                    // A channel id of 0 is treated as no channel, so no SourceChannelInfo is
                    // attached.
                    if (channelId != 0L) {
                        SourceChannelInfo c = new SourceChannelInfo();
                        c.setId(channelId);
                        movie.setSourceChannelInfo(c);
                    }
                    movie.setRating(imdb);
                    movie.setChannels(channelTitle);
                    movie.setDirectors(director);
                    // The timestamps were read as strings and are converted here; a value that is
                    // not a decimal int throws NumberFormatException.
                    movie.setStorageTillTs(Integer.valueOf(storage_till_ts));
                    movie.setStopTs(Integer.valueOf(stop_ts));
                    movie.setStartTs(Integer.valueOf(start_ts));
                    movie.setType(Movie.Type.EPG);
                    movie.setCategories(genr);
                    movie.setCountry(country);
                    movie.setSourceChannelLogoUrl(getChannelLogo(object));
                    movies.add(movie);
                }

            }
        }

        Timber.v("data:" + data);

        listener.onResponse(movies, true);
    }

    /**
     * Any failure reaching channels[0].image.th is logged and turned into a null logo URL, so a
     * missing logo does not stop the page from parsing.
     */
    private String getChannelLogo(JSONObject object) throws JSONException {
        try {
            JSONObject channels = object.getJSONArray("channels").getJSONObject(0);
            JSONObject image = channels.getJSONObject("image");
            String logoUrl = image.getString("th");

            return logoUrl;
        } catch (Exception e) {
            Timber.e(e, "Unable to get channel logo");
        }
        return null;
    }
}
