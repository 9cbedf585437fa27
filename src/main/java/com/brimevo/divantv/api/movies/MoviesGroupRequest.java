/*
 * Loads up to 100 movie groups from movies/groups and builds the tiles the listener receives: a
 * fixed watch-later entry first, then one entry per group in response order, then a fixed All
 * entry last. Every entry is a Movie of type MOVIESGROUPS. The request is set up either by the
 * three-argument constructor or by calling execute after the two-argument constructor. execute
 * takes the listener and initializes the same query.
 */
package com.brimevo.divantv.api.movies;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.R;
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

public class MoviesGroupRequest extends BaseSimpleRequest<List<Movie>> implements OnFinish<List<Movie>> {

    public static final String TAG = "MoviesGroupRequest";
    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<List<Movie>> listener;
    /**
     * This list is public and never cleared, so a second response appends another full set of
     * tiles after the first.
     */
    public ArrayList<Movie> moviesGroups= new ArrayList<>();


    /**
     * This constructor stores only the dialog and context; execute supplies the listener and the
     * query setup it leaves out.
     */
    public MoviesGroupRequest(Dialog waitDialog, Context context) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.waitDialog=waitDialog;
        this.context=context;

    }

    public MoviesGroupRequest(Dialog waitDialog, Context context, OnResponseListener<List<Movie>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.listener = listener;

        this.waitDialog=waitDialog;
        this.context=context;
        this.listener=listener;

        initWithSingleParam(TAG, context, waitDialog, "movies/groups", "limit", "100", listener);

    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {

        // The fixed ids 10002 here and 10001 below are set outside the loop, so the two extra
        // tiles bracket the server groups. Their card image is a drawable resource id turned into
        // text, not a URL.
        Movie groupMovie = new Movie();
        groupMovie.setId(10002);
        groupMovie.setCardImageUrl(String.valueOf(R.drawable.watch_later));
        groupMovie.setType(Movie.Type.MOVIESGROUPS);
        groupMovie.setmTitle(context.getString(R.string.watch_later));
        moviesGroups.add(groupMovie);
        JSONArray jsonArray1 = response.getJSONArray("data");

        for (int i = 0; i < jsonArray1.length(); i++) {
            JSONObject innerObject = jsonArray1.getJSONObject(i);
            int id = innerObject.getInt("id");
            String image = innerObject.getString("image");
            // image is JSON text whose "med" entry gives the group's card image.
            JSONObject jsonObject = new JSONObject(image);
            String cardImageUrl = jsonObject.getString("med");
            JSONObject jsonObject11=innerObject.getJSONObject("group_name");
            String group_name = BaseRequest.tryGetStrByLocale(jsonObject11, Setting.getLanguage(context));

            Timber.v("id:" + id);
            Timber.v("country:" + group_name);
            Movie movie = new Movie();
            movie.setId(id);
            movie.setmTitle(group_name);
            movie.setCardImageUrl(cardImageUrl);
            movie.setType(Movie.Type.MOVIESGROUPS);


            moviesGroups.add(movie);

        }

        Movie groupMovie1 = new Movie();
        groupMovie1.setId(10001);
        groupMovie1.setType(Movie.Type.MOVIESGROUPS);
        groupMovie1.setmTitle(context.getString(R.string.All));
        groupMovie1.setCardImageUrl(String.valueOf(R.drawable.all));
        moviesGroups.add(groupMovie1);


        Timber.v("data:" + jsonArray1);
        listener.onResponse(moviesGroups, true);

    }

    @Override
    public void execute(OnResponseListener<List<Movie>> response_save) {
        this.listener=response_save;
        initWithSingleParam(TAG, context, waitDialog, "movies/groups", "limit", "100", listener);
    }


}
