/*
 * Loads the EPG programs of a category from the epg/by_category endpoint and hands the recorded
 * ones to the listener as Movie items. The four constructors differ only in the parameters they
 * send: a numeric id, an id with a date, an id as text, or an id text with a date and paging by
 * limit and offset. All of them send top_sorting 1. on2xxResponse walks the data array, builds
 * localized genre, country, channel and description text for each entry, and keeps only entries
 * flagged is_recorded. Results collect in the public programList, which the listener receives
 * whole.
 */
package com.brimevo.divantv.api.dvr;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.SourceChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DvrListByCat extends BaseSimpleRequest<List<Movie>> {

    public static final String TAG = "DvrListByCat";

    /**
     * Grows with each successful reply, and it is the same list object passed to the listener.
     */
    public ArrayList<Movie> programList = new ArrayList<Movie>();
    private Dialog waitDialog;
    private Context context;
    private int epg_category_id;
    private OnResponseListener<List<Movie>> listener;
    private String epg_category_ids;
    private String dateTime;

    public DvrListByCat(Dialog waitDialog,
                        Context context,
                        int epg_category_id,
                        OnResponseListener<List<Movie>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.epg_category_id = epg_category_id;
        this.listener = listener;

        HashMap<String, String> params = new HashMap<>();
        params.put("epg_category_id", String.valueOf(epg_category_id));
        params.put("top_sorting", "1");
        initWithParamsWithoutEncode(TAG, context, waitDialog, "epg/by_category", params, listener);
    }

    public DvrListByCat(Dialog waitDialog,
                        Context context,
                        int epg_category_id,
                        String date,
                        OnResponseListener<List<Movie>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.epg_category_id = epg_category_id;
        this.listener = listener;

        HashMap<String, String> params = new HashMap<>();
        params.put("epg_category_id", String.valueOf(epg_category_id));
        params.put("date", date);
        params.put("top_sorting", "1");
        initWithParamsWithoutEncode(TAG, context, waitDialog, "epg/by_category", params, listener);
    }

    /**
     * The id text goes into epg_category_id exactly as given, with no conversion.
     */
    public DvrListByCat(Dialog waitDialog,
                        Context context,
                        String epg_category_ids,
                        OnResponseListener<List<Movie>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.epg_category_ids = epg_category_ids;
        this.listener = listener;
        HashMap<String, String> params = new HashMap<>();
        params.put("epg_category_id", epg_category_ids);
        params.put("top_sorting", "1");
        initWithParamsWithoutEncode(TAG, context, waitDialog, "epg/by_category", params, listener);
    }


    /**
     * Paged form: limit and offset are sent as decimal strings, so limit 20 and offset 40 go as
     * "20" and "40", next to date and the id text.
     */
    public DvrListByCat(Dialog waitDialog,
                               Context context,
                               String date,
                               String epg_category_ids,
                               int limit,
                               int offset,
                               OnResponseListener<List<Movie>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.dateTime = date;
        this.listener = listener;
        this.epg_category_ids = epg_category_ids;

        HashMap<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("epg_category_id", epg_category_ids);
        params.put("limit", String.valueOf(limit));
        params.put("top_sorting", "1");
        params.put("offset", String.valueOf(offset));
        initWithParamsWithoutEncode(TAG, context, waitDialog, "epg/by_category", params, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject json) throws JSONException {

        JSONArray data = json.getJSONArray("data");
        // total_count is not used further, but it must be present. A reply without it throws
        // JSONException before any entry is parsed.
        Integer totalCount = json.getInt("total_count");



        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObj = data.getJSONObject(i);
            int id = jsonObj.getInt("id");
            String title = jsonObj.getString("title");
            JSONObject titleJson = new JSONObject(title);
            // Only the RU translation names the Movie, while genres, countries, channel and
            // description follow the app language.
            String titleRu = titleJson.getString("RU");
            String video = jsonObj.getString("dvr_url");
            String image_url = jsonObj.getString("image_url");
            String startTime = jsonObj.getString("start_ts");
            String stopTime = jsonObj.getString("stop_ts");
            String storageTillTs = jsonObj.getString("storage_till_ts");
            Boolean isRecorded = jsonObj.getBoolean("is_recorded");
            String imbd = jsonObj.getString("imdb");
            boolean isLocked = jsonObj.getBoolean("is_locked");
            String directors = jsonObj.getString("director");
            String genre = jsonObj.getString("genres");
            JSONArray arrayCategries = new JSONArray(genre);
            String genresString ="";
            String genreRu ="";
            // Each genre adds its localized name and ", ", and genresString drops the last two
            // characters. Genres Drama and Comedy give "Drama, Comedy", and no genres leaves an
            // empty string.
            for (int j=0; j<arrayCategries.length(); j++)
            {
                JSONObject jsonObjGenres = arrayCategries.getJSONObject(j);
                JSONObject valueObject = jsonObjGenres.getJSONObject("genre_name");
                genreRu = genreRu + BaseRequest.tryGetStrByLocale(valueObject, Setting.getLanguage(context)) + ", ";
                genresString = genreRu.substring(0, genreRu.length() - 2);
            }
            String description ="";
            // description is optional: a missing key or non-object value raises JSONException,
            // which is swallowed, and the text stays empty.
            try {
                JSONObject descriptionJson = jsonObj.getJSONObject("description");
                description =  BaseRequest.tryGetStrByLocale(descriptionJson, Setting.getLanguage(context));
            }catch (JSONException e) {
            }
            String countries = jsonObj.getString("countries");
            String chanList = jsonObj.getString("channels");
            JSONArray chanArray = new JSONArray(chanList);
            String channel = "";
            // The first channel alone supplies the channel title and id. An empty channels array
            // throws JSONException, which propagates out of on2xxResponse.
            JSONObject childChan = chanArray.getJSONObject(0);
            JSONObject chan = childChan.getJSONObject("title");
            channel = BaseRequest.tryGetStrByLocale(chan, Setting.getLanguage(context));
            JSONArray arrayCountries = new JSONArray(countries);
            String countriesString ="";
            String countryRu ="";
            // Countries are joined with a bare comma, so two countries A and B give "A,B".
            for (int j=0; j<arrayCountries.length(); j++) {
                JSONObject jsonObjCountries = arrayCountries.getJSONObject(j);
                JSONObject valueObject = jsonObjCountries.getJSONObject("country_name");
                countryRu = countryRu + BaseRequest.tryGetStrByLocale(valueObject, Setting.getLanguage(context)) + ",";
                countriesString = countryRu.substring(0, countryRu.length() - 1);
            }
            String start_time = Utils.convertFromTimeStamp(startTime);
            String year;
            // isNull is true both for a missing year and for JSON null, so either case gives a
            // null year.
            if (jsonObj.isNull("year"))
                year = null;
            else
                year = jsonObj.getString("year");



            Timber.v("title:" + jsonObj);
            Timber.v("video:" + jsonObj);
            Timber.v("title:" + jsonObj);
            // The filter runs after every field is parsed, so a malformed entry that is not
            // recorded still throws.
            if(isRecorded)
            {
                Movie movie = new Movie(id, titleRu, image_url);
                movie.setVideoUrl(video);
                movie.setDesc(description);
                movie.setYear(year);
                movie.setChannels(channel);
                // getLong throws if the first channel lacks an id; an id of 0 leaves the source
                // channel info unset.
                long channelId = childChan.getLong("id");
                if (channelId != 0) {
                    SourceChannelInfo channelInfo = new SourceChannelInfo();
                    channelInfo.setId(channelId);
                    movie.setSourceChannelInfo(channelInfo);
                }
                movie.setRating(imbd);
                movie.setDirectors(directors);
                movie.setLocked(isLocked);
                movie.setCountry(countriesString);
                // The three timestamps are stored as Integer, so a value outside the int range or
                // with non-digits throws NumberFormatException.
                movie.setStorageTillTs(Integer.valueOf(storageTillTs));
                movie.setStopTs(Integer.valueOf(stopTime));
                movie.setStartTs(Integer.valueOf(startTime));
                movie.setCategories(genresString);
                movie.setType(Movie.Type.EPG);
                movie.setSourceChannelLogoUrl(getChannelLogo(jsonObj));
                programList.add(movie);
            }


        }

        Timber.v("data:" +  data);
        listener.onResponse(programList, true);
    }

    /**
     * Reads the thumbnail logo at channels[0].image.th. Any exception on that path is logged, and
     * null is returned instead.
     */
    private String getChannelLogo(JSONObject json) throws JSONException {
        try {
            return json.getJSONArray("channels")
                       .getJSONObject(0)
                       .getJSONObject("image")
                       .getString("th");
        } catch (Exception e) {
            Timber.e(e, "Unable to get channel logo");
        }
        return null;
    }

}
