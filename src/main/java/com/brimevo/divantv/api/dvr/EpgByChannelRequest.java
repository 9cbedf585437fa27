/*
 * Fetches the program schedule of one channel from "epg/browse", either unbounded or limited to a
 * date range, and flattens it into a list of EPG Movie objects. Each constructor stores its inputs
 * and starts the base request. on2xxResponse then parses the reply into the public programList and
 * passes that list to the listener with success true. The reply is grouped: each element of data
 * carries its own program array. Within each group, the program with the latest start time is
 * flagged with setFirst.
 */
package com.brimevo.divantv.api.dvr;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.models.Movie;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EpgByChannelRequest extends BaseSimpleRequest<List<Movie>> {
    public static final String TAG = EpgByChannelRequest.class.getSimpleName();

    public ArrayList<Movie> programList = new ArrayList<>();

    private Dialog waitDialog;
    private Context context;
    private int channel_id;
    private BaseSimpleRequest.OnResponseListener<List<Movie>> listener;

    public EpgByChannelRequest(Dialog waitDialog, Context context, int channel_id, BaseSimpleRequest.OnResponseListener<List<Movie>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.channel_id = channel_id;
        this.listener = listener;
        // Without dates only channel_id is sent.
        initWithSingleParam(TAG, context, waitDialog, "epg/browse", "channel_id", String.valueOf(channel_id), listener);
    }

    public EpgByChannelRequest(Dialog waitDialog, Context context, int channel_id, Date start_date, Date stop_date, BaseSimpleRequest.OnResponseListener<List<Movie>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.channel_id = channel_id;
        this.listener = listener;
        Map<String, String> params = new TreeMap<>();
        // Dates are sent as yyyy-MM-dd calendar days in the default time zone, so the time of day
        // is dropped.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        params.put("channel_id", String.valueOf(channel_id));
        params.put("start_date", sdf.format(start_date));
        params.put("stop_date", sdf.format(stop_date));
        initWithParams(TAG, context, waitDialog, "epg/browse", params, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject res) throws JSONException {
        JSONArray data = res.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {


            JSONObject object = data.getJSONObject(i);
            // Each group's program list arrives as a string and is parsed again as a JSON array.
            String datas = object.getString("data");
            JSONArray array = new JSONArray(datas);
            Movie last = null;
            for (int j = 0; j < array.length(); j++) {
                JSONObject list = array.getJSONObject(j);
                int id = list.getInt("id");
                String titleStr = list.getString("title");
                JSONObject titleObj = new JSONObject(titleStr);
                String titleRU = titleObj.getString("RU");
                String titleUA = titleObj.getString("UA");
                String titleEN = titleObj.getString("EN");
                String dvr_url = list.getString("dvr_url");
                String imageUrl = list.getString("image_url");
                String start_ts = list.getString("start_ts");
                String stop_ts = list.getString("stop_ts");
                String director = list.getString("director");



                Timber.v("title:" + titleRU);
                Timber.v("titleUA:" + titleUA);
                Timber.v("titleEN:" + titleEN);
                Timber.v("video:" + list);
                Timber.v("title:" + list);

                Movie resultMovie = new Movie();
                resultMovie.setId(id);
                resultMovie.setCardImageUrl(imageUrl);
               // The title falls back from RU to UA to EN; when all three are empty no title is
               // set.
               if(titleRU.length() != 0) {
                   resultMovie.setmTitle(titleRU);
               }else if(titleUA.length() != 0) {
                   resultMovie.setmTitle(titleUA);
               }else if(titleEN.length() != 0) {
                   resultMovie.setmTitle(titleEN);
               }
                resultMovie.setDirectors(director);
                resultMovie.setVideoUrl(dvr_url);
                // start_ts and stop_ts must fit an int; a larger or non-numeric value throws
                // NumberFormatException and aborts the whole response.
                long start = Integer.parseInt(start_ts);
                resultMovie.setStartTs(start);
                resultMovie.setStopTs(Integer.parseInt(stop_ts));
                resultMovie.setType(Movie.Type.EPG);
                resultMovie.setLocked(list.getBoolean("is_locked"));
               // Keeps the program with the highest start time in this group. The strict
               // comparison keeps the earlier one on ties, so starts 100, 300, 200 pick the second
               // program.
               if (last == null || last.getStartTs() < start) {
                   last = resultMovie;
               }
               // programList gathers programs from every group in reply order, so group boundaries
               // are not kept in the result.
               programList.add(resultMovie);
            }
            if(last != null) {
                last.setFirst(true);
            }
            Timber.v("Object Array" + object);
            Timber.v("Object Array" + array);
        }

        Timber.v("data:" + data);
        listener.onResponse(programList, true);


    }
}
