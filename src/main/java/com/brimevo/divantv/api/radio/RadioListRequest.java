/*
 * Fetches radio stations from radio/browse, optionally filtered by category, and turns each entry
 * into a Movie of type RADIO with its title, cover, category, favourite flag and first stream URL.
 * There are two ways to start it. The pagination constructor builds the parameters, including
 * offset, straight away. The other constructor only stores the categories and the limit, and the
 * parameters are built later when execute is called with a listener. Both paths send category_id
 * only when the joined category string is not empty. The parsed list goes to the stored listener
 * with a true flag.
 */
package com.brimevo.divantv.api.radio;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.intefaces.OnFinish;
import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class RadioListRequest extends BaseSimpleRequest<List<Movie>> implements OnFinish<List<Movie>> {

    public static final String TAG = "RadioListRequest";
    private List<Movie> movies = new ArrayList<>();

    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<List<Movie>> listener;
    private String[] categoryIds;
    private int limit;

    public RadioListRequest(Context context, Dialog waitDialog,
                            String[] categoryIds, int limit) {

        this.context = context;
        this.waitDialog = waitDialog;

        this.categoryIds = categoryIds;
        this.limit = limit;
    }

    // для пагинации
    public RadioListRequest(Context context, Dialog waitDialog, String[] categoryIds, int limit, int offset,
                            OnResponseListener<List<Movie>> listener) {

        this.context = context;
        this.listener = listener;

        this.limit = limit;

        HashMap<String, String> map = new HashMap<>();

        // The category ids are joined into one string by Utils.getStringFromArray. When the result
        // is empty, the category_id parameter is left out of the request.
        String mCategoryId = Utils.getStringFromArray(categoryIds);

        if (mCategoryId.length() > 0) {
            map.put("category_id", mCategoryId);
        }

        map.put("limit", String.valueOf(limit)); // int в String
        // Only this constructor sends offset; execute sends just category_id and limit.
        map.put("offset", String.valueOf(offset)); // int в String

        initWithParams(TAG, context, waitDialog, "radio/browse", map, listener);
    }


    @Override
    public void execute(OnResponseListener<List<Movie>> listener) {
        // The listener given here replaces any earlier one, and it is the one that on2xxResponse
        // later calls.
        this.listener = listener;

        HashMap<String, String> map = new HashMap<>();

        String mCategoryId = Utils.getStringFromArray(categoryIds);

        if (mCategoryId.length() > 0) {
            map.put("category_id", mCategoryId);
        }

        map.put("limit", String.valueOf(limit)); // int в String

        initWithParams(TAG, context, waitDialog, "radio/browse", map, this.listener);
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

            String streams = item.getString("streams");
            // As in the favourites list, streams is a string holding a JSON array, so it is parsed
            // again and only the url of the first entry is kept. An empty array throws here and no
            // list is delivered. The kept URL is stored both as the description and as the video
            // URL.
            JSONArray streamsJson = new JSONArray(streams);
            String videoStream = streamsJson.getJSONObject(0).getString("url");

            String title = BaseRequest.tryGetStrByLocale(
                    item.getJSONObject("title"),
                    Setting.getLanguage(context));
            String cover = item.getString("cover");


            // в streams лежит строка с массивом источников, берём url первого

            Movie movie = new Movie(id_item_radio, title, cover);
            movie.setType(Movie.Type.RADIO); // ключ по которому понимаем что это радио каналы рубрика по которой ищим данные
            movie.setCategories(category); // сохраним жанр
            movie.setDesc(videoStream); //просто складируем что бы этот самый URL не потерять в будущем трэке
            movie.setVideoUrl(videoStream);
            movie.setIsFavorite(is_favorite); // указываем что это фаворит

            movies.add(movie);
        }

        Timber.v("data:" + data);

        listener.onResponse(movies, true);

    }

}
