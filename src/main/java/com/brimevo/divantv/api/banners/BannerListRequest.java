/*
 * Fetches up to 50 banners from banners/browse, asking the server to leave out the noandroidtv
 * tag, and turns each banner into a Movie of type BANNERS for the listener. execute stores the
 * listener and starts the request. The base class passes the 2xx body to on2xxResponse, which
 * reads each item's title, image and action. addMovie appends to the movies field, which is never
 * cleared, so results from another response on the same instance join the earlier list.
 */
package com.brimevo.divantv.api.banners;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.intefaces.OnFinish;
import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BannerListRequest extends BaseSimpleRequest<List<Movie>> implements OnFinish<List<Movie>> {

    public final static String TAG = BannerListRequest.class.getSimpleName();

    private OnResponseListener<List<Movie>> listener;
    private List<Movie> movies = new ArrayList<>();
    private Context context;
    private Dialog waitDialog;

    public BannerListRequest(Dialog waitDialog, Context context) {
        this.waitDialog = waitDialog;
        this.context = context;
    }

    public void setListener(OnResponseListener<List<Movie>> listener) {
        this.listener = listener;
    }



    @Override
    public void execute(OnResponseListener<List<Movie>> listener) {
        this.listener = listener;
        Map<String, String> map = new HashMap<>();
        map.put("limit","50");
        map.put("tags","-noandroidtv");
        initWithParams(TAG, context, waitDialog, "banners/browse", map, this.listener);
    }

    @Override
    public void on2xxResponse(JSONObject data) throws JSONException {
        JSONArray array = data.getJSONArray("data");
        for(int i=0;i<array.length();i++){

            // categories stays empty when the banner has no internal_data, so none of the branches
            // below match and that banner is not added.
            String categories = "";
            JSONObject item = array.getJSONObject(i);
            item.getInt("id");

            JSONObject actions = item.getJSONObject("actions");
            JSONObject params = null;
            if (actions.has("internal_data")) {
                JSONObject needParams = actions.optJSONObject("internal_data");
                params = needParams.getJSONObject("params");
                categories = needParams.getString("action");
            }
            JSONObject title = item.getJSONObject("title");
            JSONObject image = item.getJSONObject("image");

            String ru = title.getString("RU");
            String hd = image.getString("hd");

            // The action name picks which params key supplies the id. For example, the action
            // movie_info with params {movie_id: 12} yields a Movie with id 12, and an action not
            // listed here adds nothing.
            if (categories.equalsIgnoreCase("movie_info")) {

                addMovie(categories, ru, hd, params.getLong("movie_id"));
            } else if (categories.equalsIgnoreCase("epg_info")) {
                addMovie(categories, ru, hd, params.getLong("epg_id"));
            } else if (categories.equalsIgnoreCase("epg_browse")) {
                // For the browse actions category_id is an array, and only its first element
                // becomes the id, so [7, 9] gives 7.
                long id=params.getJSONArray("category_id").getLong(0);
                addMovie(categories, ru, hd,id);
            } else if (categories.equalsIgnoreCase("plan_info")) {
                addMovie(categories, ru, hd, params.getLong("plan_id"));
            } else if (categories.equalsIgnoreCase("plans_browse")) {
                long id=params.getJSONArray("category_id").getLong(0);
                addMovie(categories, ru, hd,id);
            }
            Timber.v("actions:" + categories);
            Timber.v("action:" + "");
        }
        // The listener is called once, after the loop, with the whole list; a JSONException thrown
        // partway through the loop leaves it uncalled here.
        listener.onResponse(movies, true);
    }


    void addMovie(String categories, String ru, String hd,long id) throws JSONException {
        Movie movie = new Movie();
        movie.setCardImageUrl(hd);
        movie.setmTitle(ru);
        movie.setType(Movie.Type.BANNERS);
        movie.setCategories(categories);
        movie.setId(id);
        movies.add(movie);
    }

}
