/*
 * Fetches one movie's details from movies/info and turns the "data" object into the DetailsModel
 * held in infoMovie, which the listener then receives with true. The handler works in order: it
 * first derives the aggregator user and session strings from the lock flag, then reads either the
 * source channel or the available plans, then the plain text fields. Last, it builds either one
 * flat list of streams or a list of seasons, each holding its own streams. The lists serias,
 * seasonsArr and plans live on the instance and are only appended to. Any missing required key
 * throws JSONException before the listener is called.
 */
package com.brimevo.divantv.api.movies;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.DetailsModel;
import com.brimevo.divantv.models.Plan;
import com.brimevo.divantv.models.Season;
import com.brimevo.divantv.models.Serias;
import com.brimevo.divantv.models.SourceChannelInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DescriptionMovieRequest extends BaseSimpleRequest<DetailsModel> {

    public static final String TAG = "DescriptionMovieRequest";
    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<DetailsModel> listener;
    private int movie_id;
    private String channelsTitle;
    private int channelsId;
    private ArrayList<Serias> serias = new ArrayList<>();
    private ArrayList<Season> seasonsArr = new ArrayList<>();
    private ArrayList<Plan> plans = new ArrayList<>();
    /**
     * This field is public and is filled setter by setter, so a caller holding this request can
     * read the parsed model directly.
     */
    public DetailsModel infoMovie = new DetailsModel();

    /**
     * This setter lets the no-argument constructor be paired with a listener later; that
     * constructor does not call initWithSingleParam itself.
     */
    public void setListener(OnResponseListener<DetailsModel> listener) {
        this.listener = listener;
    }

    public DescriptionMovieRequest() {
    }

    public DescriptionMovieRequest(Dialog waitDialog, Context context, int movie_id, OnResponseListener<DetailsModel> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.movie_id = movie_id;
        this.listener = listener;

        initWithSingleParam(TAG, context, waitDialog, "movies/info", "movie_id", String.valueOf(movie_id), listener);


    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("data");
        String serialStr = data.getString("streams");
        // getBoolean and getInt throw when their key is absent, so is_favorite, is_locked and
        // aggregator_id are required even for locked movies.
        Boolean isFavourite = data.getBoolean("is_favorite");
        boolean isLocked = data.getBoolean("is_locked");
        int aggregator_id = data.getInt("aggregator_id");
        // Both strings stay empty unless one of the aggregator branches below fills them.
        String iviSessionStr = "";
        String IviUserStr = "";

        if (!isLocked) {
            if (aggregator_id == 91) {   // 91: IVI aggregator
                String aggregatorDataObj = data.getString("aggregator_data");
                // aggregator_data is read with getString and then parsed again, so it is accepted
                // both as a nested object and as JSON text.
                JSONObject jsonObject = new JSONObject(aggregatorDataObj);

                // When the aggregator data holds an "error" key, the model's user id is set to the
                // marker "error" and its session holds the error text instead of a session.
                if (!jsonObject.has("error")) {
                    IviUserStr = jsonObject.getString("ivi_user_id");
                    iviSessionStr = jsonObject.getString("session");

                } else {
                    Timber.v("IVI USER : " + jsonObject.getString("error"));
                    IviUserStr = "error";
                    iviSessionStr = jsonObject.getString("error");
                }

                Timber.v("IVI USER : " + IviUserStr);
                Timber.v("Session IVI : " + iviSessionStr);
            }
        } else {
            // For a locked movie the session stays empty, and the user id is "error" only when
            // aggregator_data is present; otherwise it is empty.
            if (isLocked) {
                if (data.has("aggregator_data")) {
                    IviUserStr = "error";
                } else {
                    IviUserStr = "";
                }
            }
        }


        infoMovie.setIviSession(iviSessionStr);
        infoMovie.setIviUserId(IviUserStr);




        // The two keys are handled as alternatives here. When source_channel_info is present,
        // plans stays empty and setAvailablePlans later receives that empty list, while
        // setAvailablePlansIds below still gets the plan ids.
        if (data.has("source_channel_info")) {

            String ChannelsNamesStr = data.getString("source_channel_info");
            JSONObject jsonObject = new JSONObject(ChannelsNamesStr);

                Timber.v("ChannelsStr:" + ChannelsNamesStr);
            // The id is read with tryGetInt, but the "title" object must exist, because
            // getJSONObject throws without it.
            channelsId = BaseRequest.tryGetInt(jsonObject, "id");
            channelsTitle = BaseRequest.tryGetStrByLocale(jsonObject.getJSONObject("title"), Setting.getLanguage(context));
            Timber.v("ChannelsID:" + channelsId);

        } else if (data.has("available_plans")) {
            JSONArray jsonArrayPlans = data.getJSONArray("available_plans");
            for (int i = 0; i < jsonArrayPlans.length(); i++) {
                JSONObject innerObjectPlans = jsonArrayPlans.getJSONObject(i);
                int id = innerObjectPlans.getInt("id");
                String titlePlans = BaseRequest.tryGetStrByLocale(innerObjectPlans.getJSONObject("title"), Setting.getLanguage(context));
                Plan plan = new Plan( id, titlePlans);
                plans.add(plan);
            }
            if (!plans.isEmpty()) {
                Timber.v("available_plans:" + plans.get(0).getId());
            }
        }

            // Without source_channel_info, channelsTitle is still null here and channelsId keeps
            // its default of 0, so the SourceChannelInfo then carries id 0.
            Timber.v("Channels:" + channelsTitle);


            SourceChannelInfo sourceChannelInfo = new SourceChannelInfo();
            sourceChannelInfo.setId((long) channelsId);


            // "title" and "description" must be JSON objects keyed by locale; each is looked up in
            // the language that Setting returns for this context.
            String titleMovie = BaseRequest.tryGetStrByLocale(data.getJSONObject("title"), Setting.getLanguage(context));
            String description = BaseRequest.tryGetStrByLocale(data.getJSONObject("description"), Setting.getLanguage(context));
            String poster = data.getString("poster");




            String year = data.getString("year");
            String language = data.getString("language");
            String duration = data.getString("duration");
            String categories = data.getString("categories");
            String rating = data.getString("rating");
            String actors = data.getString("actors");
            // external_id is read as a number and kept as its decimal text; for example, 12345
            // becomes "12345".
            long external_id1 = data.getLong("external_id");
            String external_id = String.valueOf(external_id1);
            infoMovie.setExternalId(external_id);
            Timber.v("EXTERNAL ID : " + external_id);
            // available_plans is walked a second time to collect only the ids. The model gets them
            // as Plan objects (only when no source channel exists) and as a list of longs.
            if (data.has("available_plans")) {
                JSONArray availablePlansArray = data.getJSONArray("available_plans");
                List<Long> availablePlans = new ArrayList<>(availablePlansArray.length());
                for (int i = 0; i < availablePlansArray.length(); i++) {
                    JSONObject innerObject = availablePlansArray.getJSONObject(i);
                    long id = innerObject.getLong("id");
                    availablePlans.add(id);
                }
                Timber.v("EXTERNAL ID : " + external_id);
                infoMovie.setAvailablePlansIds(availablePlans);
            }

            String directors = data.getString("directors");
            String country = data.getString("country");
            boolean has_seasons =   data.getBoolean("has_seasons");


            // poster is text holding a JSON object; only its "med" entry becomes the card image.
            JSONObject posterObj = new JSONObject(poster);
            String med = posterObj.getString("med");
            infoMovie.setTitle(titleMovie);
            infoMovie.setDescription(description);

            infoMovie.setCardImageUrl(med);
            infoMovie.setLanguage(language);
            infoMovie.setActors(actors);
            infoMovie.setIsLocked(isLocked);
            infoMovie.setCategories(categories);
            // duration must be whole-number text. Long.parseLong throws NumberFormatException,
            // which is not a JSONException, for values such as "90.5" or "".
            infoMovie.setDuration(Long.parseLong(duration));
            infoMovie.setRating(rating);
            infoMovie.setAggregator_id(aggregator_id);
            infoMovie.setYear(year);
            infoMovie.setSourceChannelInfo(sourceChannelInfo);
            infoMovie.setDirectors(directors);
            infoMovie.setCountryName(country);
            infoMovie.setChannels(channelsTitle);
            infoMovie.setHasSeasons(has_seasons);
            infoMovie.setAvailablePlans(plans);
            // Without seasons, the top-level "streams" is one flat list; with seasons, each season
            // object carries its own "streams" array.
            if (!has_seasons){
                // serialStr was read before any branch, so "streams" is required even when
                // has_seasons is true.
                JSONArray jsonArray1 = new JSONArray(serialStr);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject innerObject = jsonArray1.getJSONObject(i);
                    String urlStreams = innerObject.getString("url");
                    String width = innerObject.getString("width");
                    String height = innerObject.getString("height");
                    String stream_id = innerObject.getString("id");
                    String api_id = innerObject.getString("api_id");
                    String name = BaseRequest.tryGetStrByLocale(innerObject.getJSONObject("name"), Setting.getLanguage(context));
                    Serias seriases = new Serias();

                    // fall back to the RU name when there is none for the current language
                    if (!"".equals(name)) {
                        seriases.setName(name);
                    } else
                        seriases.setName(BaseRequest.tryGetStrByLocale(innerObject.getJSONObject("name"),"RU"));

                    seriases.setApiId(api_id);
                    seriases.setUrlStreams(urlStreams);
                    // Preview URL, size, stream id and favourite flag are overwritten on each
                    // pass, so the model ends up with the last stream's values; with three
                    // streams, for example, it holds those of the third.
                    infoMovie.setPriview(urlStreams);
                    infoMovie.setHeight(height);
                    infoMovie.setWidth(width);
                    infoMovie.setIsFavourite(isFavourite);
                    infoMovie.setStreamId(stream_id);

                    serias.add(seriases);

                }
                infoMovie.setSerias(serias);

            }else{
                // getString followed by a fresh parse accepts "seasons" either as an array or as
                // text holding one.
                String seasonsStr = data.getString("seasons");
                JSONArray seasonsArray = new JSONArray(seasonsStr);
                for (int i = 0; i < seasonsArray.length(); i++) {
                    JSONObject seasonInnerObject = seasonsArray.getJSONObject(i);
                    int id = seasonInnerObject.getInt("id");
                    String titleSea = BaseRequest.tryGetStrByLocale(seasonInnerObject.getJSONObject("title"), Setting.getLanguage(context));
                    Season season = new Season();
                    season.setId(id);
                    if (!"".equals(titleSea)) {
                        season.setTitle(titleSea);
                    } else
                        season.setTitle(BaseRequest.tryGetStrByLocale(seasonInnerObject.getJSONObject("title"),"RU"));

                    // Each season's "streams" is read with getJSONArray, so here it must be a real
                    // array, unlike the top-level one.
                    JSONArray jsonArray1 = seasonInnerObject.getJSONArray("streams");

                    ArrayList<Serias> serias1 = new ArrayList<>();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject innerObject = jsonArray1.getJSONObject(j);
                        String urlStreams = innerObject.getString("url");
                        String width = innerObject.getString("width");
                        String height = innerObject.getString("height");
                        String api_id = innerObject.getString("api_id");
                        String name = BaseRequest.tryGetStrByLocale(innerObject.getJSONObject("name"), Setting.getLanguage(context));
                        Serias seriases = new Serias();

                        if (!"".equals(name)) {
                            seriases.setName(name);
                        } else
                            seriases.setName(BaseRequest.tryGetStrByLocale(innerObject.getJSONObject("name"),"RU"));

                        seriases.setApiId(api_id);
                        seriases.setUrlStreams(urlStreams);
                        infoMovie.setPriview(urlStreams);
                        infoMovie.setHeight(height);
                        infoMovie.setWidth(width);
                        // In this branch the stream id comes from the season object's id rather
                        // than from the stream, so the model holds the id of the last season that
                        // has streams.
                        String stream_id = seasonInnerObject.getString("id");
                        infoMovie.setStreamId(stream_id);
                        infoMovie.setIsFavourite(isFavourite);
                        serias1.add(seriases);
                        // This is called for every stream with the same list, so the season ends
                        // up with all of its streams; a season with an empty streams array never
                        // has setSerias called.
                        season.setSerias(serias1);
                    }
                    seasonsArr.add(season);
                    // serias is filled only in the flat branch, so here the model receives that
                    // instance list as it stands, once per season.
                    infoMovie.setSerias(serias);
                }  
                  
                infoMovie.setSeasons(seasonsArr);
            }


        // The listener is reached only after every field above has parsed; this class overrides no
        // error handler.
        listener.onResponse(infoMovie, true);

    }


}
