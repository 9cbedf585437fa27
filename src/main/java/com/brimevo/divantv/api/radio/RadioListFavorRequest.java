/*
 * Loads the favourite radio stations from radio/browse_favorites, limited to 100, and converts
 * each entry into a Movie of type RADIO. For each station it reads the id, the favourite flag, the
 * category and title in the current language, the cover, and the URL of the first stream. The
 * complete list then goes to the listener with a true flag.
 */
package com.brimevo.divantv.api.radio;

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

public class RadioListFavorRequest extends BaseSimpleRequest<List<Movie>> {

    public static final String TAG = "RadioListFavorRequest";
    /**
     * Items from the response are appended to this list, which is then given to the listener as a
     * whole.
     */
    private List<Movie> movies = new ArrayList<>();

    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<List<Movie>> listener;

    /**
     * Список каналов в фаворитах
     */

    public RadioListFavorRequest(Context context, Dialog waitDialog,
                                 OnResponseListener<List<Movie>> listener) {

        this.context = context;
        this.waitDialog = waitDialog;
        this.listener = listener;

        initWithSingleParam(TAG, context, waitDialog, "radio/browse_favorites", "limit", "100", listener);
    }


    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        JSONArray data = response.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);

            int id_item_radio = item.getInt("id");
            boolean is_favorite = item.getBoolean("is_favorite");
            String category = BaseRequest.tryGetStrByLocale(
                    item.getJSONObject("category"),
                    Setting.getLanguage(context));
            String title = BaseRequest.tryGetStrByLocale(
                    item.getJSONObject("title"),
                    Setting.getLanguage(context));
            // streams arrives as a string that itself holds a JSON array, so it is parsed a second
            // time. If that array is empty, getJSONObject(0) throws, which aborts the whole
            // response instead of skipping just that station.
            String streams = item.getString("streams");
            JSONArray streamsJson = new JSONArray(streams);
            String videoStream = streamsJson.getJSONObject(0).getString("url");
            String cover = item.getString("cover");

            // в streams лежит строка с массивом источников, берём url первого

            Movie movie = new Movie(id_item_radio, title, cover);
            movie.setType(Movie.Type.RADIO); // ключ по которому понимаем что это радио каналы рубрика по которой ищим данные
            movie.setCategories(category); // сохраним жанр
            movie.setVideoUrl(videoStream);
            // The flag comes from the server's is_favorite field, not from a fixed true.
            movie.setIsFavorite(is_favorite); // указываем что это фаворит

            movies.add(movie);
        }

        Timber.v("data:" + data);

        listener.onResponse(movies, true);
    }

}
