/*
 * Fetches the programme-guide viewing history and turns each entry into a Movie of type EPG with
 * its airing and storage timestamps. execute stores the listener and requests "epg/history_browse"
 * with include_adults set to 0. on2xxResponse parses the "data" array, joins the source channel
 * titles, drops adult entries and reports the list through the stored listener, so execute must
 * come first.
 */
package com.brimevo.divantv.api.cabinet.history;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.intefaces.OnFinish;
import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EPGHistoryRequest extends BaseSimpleRequest<List<Movie>> implements OnFinish<List<Movie>> {
    public static final String TAG = EPGHistoryRequest.class.getSimpleName();

    private List<Movie> movies;
    private OnResponseListener<List<Movie>> listener;
    private Context context;
    private final Dialog waitDialog;

    public EPGHistoryRequest(Context context, Dialog waitDialog) {
        movies = new ArrayList<>();
        this.context = context;
        this.waitDialog = waitDialog;
    }

    @Override
    public void execute(OnResponseListener<List<Movie>> _listener) {
        listener = _listener;

        // Only one parameter is sent: include_adults with the value "0".
        initWithSingleParam(
                TAG,
                context,
                waitDialog,
                "epg/history_browse",
                "include_adults",
                String.valueOf(0),
                listener
        );
    }

    @Override
    protected void on2xxResponse(JSONObject jo) throws JSONException {
        JSONObject joItem;
        JSONArray ja = jo.getJSONArray("data");
        for (int i = 0; i < ja.length(); i++) {
            joItem = ja.getJSONObject(i);

            int id = joItem.getInt("id");
            String title = BaseRequest.tryGetStrByLocale(joItem.getJSONObject("title"), Setting.getLanguage(context));
            String srcPoster = joItem.getString("image_url");

            Movie m = new Movie(id, title, srcPoster);
            m.setType(Movie.Type.EPG);
            m.setLastViewTs(joItem.getInt("last_view_ts"));
            // storage_till_ts, start_ts and stop_ts are read as int like last_view_ts. Each is
            // required, so a missing key stops parsing with a JSONException.
            m.setStorageTillTs(joItem.getInt("storage_till_ts"));
            m.setStartTs(joItem.getInt("start_ts"));
            m.setStopTs(joItem.getInt("stop_ts"));
            m.setIsAdult(joItem.getBoolean("is_adult"));

            String sourceChannelLogoUrl = null, sourceChannels = "";
            JSONArray jsonArray = joItem.getJSONArray("channels");
            if(jsonArray != null && jsonArray.length() > 0){
                // The logo comes from the first channel only; with an empty channels array it
                // stays null.
                sourceChannelLogoUrl = jsonArray.getJSONObject(0).getJSONObject("image").getString("med");

                for(int j=0; j < jsonArray.length(); j++){
                    // Localized channel titles are appended with no separator, so channels titled
                    // "A" and "B" give "AB". With no channels the string stays empty.
                    sourceChannels += BaseRequest.tryGetStrByLocale(
                        jsonArray.getJSONObject(j).getJSONObject("title"),
                        Setting.getLanguage(context)
                    );
                }
            }
            m.setChannels(sourceChannels);
            m.setSourceChannelLogoUrl(sourceChannelLogoUrl);

            // Adult programmes are filtered here as well, even though the request asks the server
            // to leave them out.
            if (!m.getIsAdult()) movies.add(m);
        }
        Timber.v("data:" + ja);
        listener.onResponse(movies, true);
    }
}
