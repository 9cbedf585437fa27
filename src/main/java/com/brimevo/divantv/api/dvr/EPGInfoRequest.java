/*
 * Loads the full details of one EPG program from the "epg/info" endpoint and turns them into a
 * single Movie of type EPG. The constructor builds the query and hands it, with the wait dialog
 * and listener, to the base request setup. The base class then calls on2xxResponse with the reply.
 * That method fills the public infoMovie field and passes it to the same listener with a success
 * flag of true. Localized text is picked in the language returned by Setting.getLanguage.
 */
package com.brimevo.divantv.api.dvr;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.DetailsModel;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.SourceChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EPGInfoRequest extends BaseSimpleRequest<Movie> {
    public static final String TAG = EPGInfoRequest.class.getSimpleName();

    /**
     * Filled in place by on2xxResponse and then handed to the listener; being public, it can also
     * be read by the caller after the response arrives.
     */
    public Movie infoMovie = new Movie();

    private Dialog waitDialog;
    private Context context;
    private int program_id;
    private BaseSimpleRequest.OnResponseListener<Movie> listener;

    public EPGInfoRequest(Dialog waitDialog, Context context, int program_id, BaseSimpleRequest.OnResponseListener<Movie> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.program_id = program_id;
        this.listener = listener;

        HashMap<String, String> params = new HashMap<>();


        params.put("program_id", String.valueOf(program_id));
        params.put("watch_later", "1");

        // program_id and watch_later=1 are the same pair ProgramInfoRequest sends to this
        // endpoint.
        initWithParamsWithoutEncode(TAG, context, waitDialog, "epg/info", params, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject res) throws JSONException {
        // Keys read with get* (imdb, channels, image_url, title, is_watch_later) throw
        // JSONException when missing, which stops parsing before the listener is called. Keys read
        // through the tryGet helpers are treated as optional.
        JSONObject data = res.getJSONObject("data");
        String description = null;
        String video = BaseRequest.tryGetStr(data, "dvr_url");
        String channels = "";
        String imdb = data.getString("imdb");
        String country = null;
        int start_ts = BaseRequest.tryGetInt(data, "start_ts");
        int stop_ts = BaseRequest.tryGetInt(data, "stop_ts");
        int storage_till_ts = BaseRequest.tryGetInt(data, "storage_till_ts");
        Boolean lock = BaseRequest.tryGetBoolean(data, "is_locked");

        JSONArray channelsArray = data.getJSONArray("channels");
        if (channelsArray != null && channelsArray.length() > 0) {

            for (int j = 0; j < channelsArray.length(); j++) {
                // Channel titles are concatenated with no separator, so channels "A" and "B" give
                // "AB". The stream id is always taken from the first channel, whatever j is.
                channels = channels + BaseRequest.tryGetStrByLocale(channelsArray.getJSONObject(j).getJSONObject("title"), Setting.getLanguage(context));
                infoMovie.setStreamId(channelsArray.getJSONObject(0).getString("id"));

            }
        }

        JSONObject descriptionObject = BaseRequest.tryGetObj(data, "description");

        JSONArray countries = BaseRequest.tryGetArray(data, "countries");
        if (countries != null && countries.length() > 0) {
            // Only the first country is used, and only when the countries array is present and
            // non-empty.
            country = BaseRequest.tryGetStrByLocale(BaseRequest.tryGetObj(countries.getJSONObject(0), "country_name"), Setting.getLanguage(context));
        }

        JSONArray genres = BaseRequest.tryGetArray(data, "genres");
        if (genres != null && genres.length() > 0) {
            // Only the first genre is used; it becomes the sole DetailsModel in the list, and genr
            // stays null when genre_name is absent.
            JSONObject genreName = BaseRequest.tryGetObj(genres.getJSONObject(0), "genre_name");
            String genr = null;
            if(genreName != null) {
                genr = BaseRequest.tryGetStrByLocale(genreName, Setting.getLanguage(context));
            }
            List<DetailsModel> list = new ArrayList<>();
            DetailsModel model = new DetailsModel();
            model.setGenr(genr);
            list.add(model);
            infoMovie.setDetailsModels(list);
        }

        if(descriptionObject != null) {
            description = BaseRequest.tryGetStrByLocale(descriptionObject, Setting.getLanguage(context));
        }

        infoMovie.setCardImageUrl(data.getString("image_url"));
        String title = BaseRequest.tryGetStrByLocale(data.getJSONObject("title"), Setting.getLanguage(context));
        Timber.v("data:" + data);
        Timber.v("channels:" + channels);
        Timber.v("video:" + video);
        infoMovie.setRating(imdb);
        infoMovie.setmTitle(title);
        infoMovie.setVideoUrl(video);
        infoMovie.setChannels(channels);
        infoMovie.setType(Movie.Type.EPG);
        infoMovie.setIsFavorite(data.getBoolean("is_watch_later"));
        infoMovie.setDesc(description);
        infoMovie.setStopTs(stop_ts);
        infoMovie.setLocked(lock);
        SourceChannelInfo m = new SourceChannelInfo();
        // Parses the stream id read from the first channel as a long; an id that is not numeric
        // throws NumberFormatException here.
        m.setId(Long.parseLong(infoMovie.getStreamId()));
        infoMovie.setSourceChannelInfo(m);
        Timber.v("Channel info:" + m.getId());
        Timber.v("Stream id" + Long.parseLong(infoMovie.getStreamId()));
        // A -1 from tryGetInt is taken to mean the timestamp was absent, so the setter is skipped
        // and the Movie keeps whatever value it already had.
        if (start_ts != -1) {
        infoMovie.setStartTs(start_ts);
        }
        if (storage_till_ts != -1) {
            infoMovie.setStorageTillTs(storage_till_ts);
        }
        infoMovie.setCountry(country);

        listener.onResponse(infoMovie, true);
    }
}
