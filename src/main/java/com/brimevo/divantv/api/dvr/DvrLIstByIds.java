/*
 * Loads EPG programs from the epg/by_ids endpoint and hands the recorded ones to the listener as
 * Movie items. The int constructor sends a single category id. The string constructor sends ids
 * with top sorting, through the base class's non-encoding variant. on2xxResponse reads every entry
 * of the data array and builds localized genre, country, channel and description text. It keeps
 * only entries flagged is_recorded, so the result can be shorter than data. Results collect in the
 * public programList, which the listener receives whole.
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

public class DvrLIstByIds extends BaseSimpleRequest<List<Movie>> {

    public static final String TAG = EpgByChannelRequest.class.getSimpleName();

    /**
     * on2xxResponse appends to this list, and the listener is given this same list object.
     */
    public ArrayList<Movie> programList = new ArrayList<Movie>();
    private Dialog waitDialog;
    private Context context;
    private int epg_category_id;
    private OnResponseListener<List<Movie>> listener;
    private String epg_category_ids;


    public DvrLIstByIds(Dialog waitDialog,
                                Context context,
                                int epg_category_id,
                                OnResponseListener<List<Movie>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.epg_category_id = epg_category_id;
        this.listener = listener;

        initWithSingleParam(TAG, context, waitDialog, "epg/by_ids", "epg_category_id", String.valueOf(epg_category_id), listener);
    }
    public DvrLIstByIds(Dialog waitDialog,
                               Context context,
                               String epg_category_ids,
                               OnResponseListener<List<Movie>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.epg_category_ids = epg_category_ids;
        this.listener = listener;
        HashMap<String, String> params = new HashMap<>();
        params.put("ids", epg_category_ids);
        params.put("top_sorting", "1");
        initWithParamsWithoutEncode(TAG, context, waitDialog, "epg/by_ids", params, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject json) throws JSONException {

        JSONArray data = json.getJSONArray("data");



        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObj = data.getJSONObject(i);
            int id = jsonObj.getInt("id");
            String title = jsonObj.getString("title");
            // title holds a JSON object of translations, and only its RU key is read, without
            // following the app language. A reply with no RU key throws JSONException.
            JSONObject titleJson = new JSONObject(title);
            String titleRu = titleJson.getString("RU");
            String video = jsonObj.getString("dvr_url");
            String image_url = jsonObj.getString("image_url");
            String startTime = jsonObj.getString("start_ts");
            String stopTime = jsonObj.getString("stop_ts");
            String storageTillTs = jsonObj.getString("storage_till_ts");
            String directors = jsonObj.getString("director");
            String imbd = jsonObj.getString("imdb");
            String storage = Utils.convertFromTimeStampLong(storageTillTs);
            String start_time = Utils.convertFromTimeStamp(startTime);
            Boolean isRecorded = jsonObj.getBoolean("is_recorded");
            Boolean isLocked = jsonObj.getBoolean("is_locked");
            String genre = jsonObj.getString("genres");
            JSONArray arrayCategries = new JSONArray(genre);
            String genresString ="";
            String genreRu ="";
            // Each genre appends its localized name and ", ", and genresString is the running text
            // minus its last two characters. For genres A and B, genreRu ends as "A, B, " and
            // genresString as "A, B". With no genres it stays empty.
            for (int j=0; j<arrayCategries.length(); j++)
            {
                JSONObject jsonObjGenres = arrayCategries.getJSONObject(j);
                JSONObject valueObject = jsonObjGenres.getJSONObject("genre_name");
                genreRu = genreRu + BaseRequest.tryGetStrByLocale(valueObject, Setting.getLanguage(context)) + ", ";
                genresString = genreRu.substring(0, genreRu.length() - 2);
            }
            String description ="";
            // A missing or non-object description throws JSONException, which is caught here so
            // the description stays empty instead of failing the whole reply.
            try {
                JSONObject descriptionJson = jsonObj.getJSONObject("description");
                description =  BaseRequest.tryGetStrByLocale(descriptionJson, Setting.getLanguage(context));
            }catch (JSONException e) {
            }
            String chanList = jsonObj.getString("channels");
            JSONArray chanArray = new JSONArray(chanList);
            String channel = "";
            // Only the first channel is used, for both the title and, later, the id. An empty
            // channels array makes getJSONObject(0) throw JSONException.
            JSONObject childChan = chanArray.getJSONObject(0);
            JSONObject chan = childChan.getJSONObject("title");
            channel = BaseRequest.tryGetStrByLocale(chan, Setting.getLanguage(context));
            String countries = jsonObj.getString("countries");
            JSONArray arrayCountries = new JSONArray(countries);
            String countriesString ="";
            String countryRu ="";
            // Countries are trimmed the same way but joined with a bare comma, so X and Y become
            // "X,Y".
            for (int j=0; j<arrayCountries.length(); j++) {
                JSONObject jsonObjCountries = arrayCountries.getJSONObject(j);
                JSONObject valueObject = jsonObjCountries.getJSONObject("country_name");
                countryRu = countryRu + BaseRequest.tryGetStrByLocale(valueObject, Setting.getLanguage(context)) + ",";
                countriesString = countryRu.substring(0, countryRu.length() - 1);
            }
            String year;
            // isNull is true for both a missing key and JSON null, so year becomes null in either
            // case rather than the text "null".
            if (jsonObj.isNull("year"))
                year = null;
            else
                year = jsonObj.getString("year");

            // Every field above is parsed before this filter, so a malformed entry throws even
            // when it is not recorded and would have been dropped.
            if(isRecorded) {
                Timber.v("title:" + jsonObj);
                Timber.v("video:" + jsonObj);
                Timber.v("title:" + jsonObj);
                Timber.v("countries:" + countries);
                Timber.v("genres:" + genresString);
                Timber.v("storage:" + storage);
                Movie movie = new Movie(id, titleRu, image_url);
                movie.setVideoUrl(video);
                movie.setDesc(description);
                movie.setYear(year);
                movie.setChannels(channel);
                movie.setLocked(isLocked);
                movie.setRating(imbd);
                // getLong throws if the first channel has no id; an id of 0 leaves the source
                // channel info unset.
                long channelId = childChan.getLong("id");
                if (channelId != 0) {
                    SourceChannelInfo channelInfo = new SourceChannelInfo();
                    channelInfo.setId(channelId);
                    movie.setSourceChannelInfo(channelInfo);
                }
                movie.setType(Movie.Type.EPG);
                movie.setDirectors(directors);
                // Integer.valueOf throws NumberFormatException if a timestamp is not a plain
                // integer or exceeds the int range.
                movie.setStorageTillTs(Integer.valueOf(storageTillTs));
                movie.setStopTs(Integer.valueOf(stopTime));
                movie.setStartTs(Integer.valueOf(startTime));
                movie.setCategories(genresString);
                movie.setCountry(countriesString);
                movie.setSourceChannelLogoUrl(getChannelLogo(jsonObj));
                programList.add(movie);
            }

        }

        Timber.v("data:" +  data);
        listener.onResponse(programList, true);
    }

    /**
     * Follows channels[0].image.th to a thumbnail logo URL. Any exception along that path is
     * logged, and null is returned instead.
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
