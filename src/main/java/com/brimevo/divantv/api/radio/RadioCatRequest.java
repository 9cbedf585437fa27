/*
 * Fetches the list of radio categories from radio/categories with a limit of 100 and turns each
 * entry into a Movie marked as a radio category. The numeric id of each item becomes the Movie id.
 * Its category_name object holds one name per language code and is reduced to a single string for
 * the language that Setting.getLanguage returns. The built list goes to the listener with a true
 * flag once the whole array has been read.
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

public class RadioCatRequest extends BaseSimpleRequest<List<Movie>> {

    public static final String TAG = "RadioCatRequest";
    /**
     * The list is created once per request object. Each parsed category is appended here, and this
     * same list object is handed to the listener.
     */
    private List<Movie> movies = new ArrayList<>();

    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<List<Movie>> listener;

    /**
     * "{
     * "data":[
     * {"category_name":{"bg":"Спортни","en":"Spotrs"},"id":1},
     * {"category_name":{"bg":"Общи","en":"Genaral"},"id":2},
     * {"category_name":{"bg":"Филми","en":"Movies"},"id":3},
     * {"category_name":{"bg":"Новини","en":"News"},"id":4},
     * {"category_name":{"bg":"Бебе","en":"Baby"},"id":5},
     * {"category_name":{"bg":"Деца","en":"Kids"},"id":6},
     * {"category_name":{"bg":"Музика","en":"Music"},"id":7},
     * {"category_name":{"bg":"Регионална","en":"Regional"},"id":8},
     * {"category_name":{"bg":"Религия","en":"Religion"},"id":9},
     * {"category_name":{"bg":"Развлекателна","en":"Entertaiment"},"id":10},
     * {"category_name":{"bg":"Възрастни","en":"Adults"},"id":11},
     * {"category_name":{"bg":"Новини EU Средиземноморие","en":"Newes EU Christian"},"id":12}
     * ],
     * "status":"ok"
     * }"
     */

    public RadioCatRequest(Context context, Dialog waitDialog,
                           OnResponseListener<List<Movie>> listener) {

        this.context = context;
        this.waitDialog = waitDialog;
        this.listener = listener;

        // The limit is passed as the string "100" because the single-parameter call takes both the
        // name and the value as strings.
        initWithSingleParam(TAG, context, waitDialog, "radio/categories", "limit", "100", listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        JSONArray data = response.getJSONArray("data");
        // An empty data array yields an empty list that is still delivered with a true flag. A
        // missing id or category_name throws JSONException, which stops the loop before the
        // listener is called.
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);

            int id_category = item.getInt("id");
            String name_category = BaseRequest.tryGetStrByLocale(
                    item.getJSONObject("category_name"),
                    Setting.getLanguage(context));

            Timber.v("id:" + id_category);
            Timber.v("country:" + name_category);

            Movie movie = new Movie();
            movie.setId(id_category);
            movie.setmTitle(name_category);
            movie.setType(Movie.Type.RADIOCAT); // ключ по которому понимаем что это рубрика радио каналов

            movies.add(movie);
        }

        Timber.v("data:" + data);

        listener.onResponse(movies, true);
    }

}
