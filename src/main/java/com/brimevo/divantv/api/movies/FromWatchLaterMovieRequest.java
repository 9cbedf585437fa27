/*
 * Sends one movie_id to movies_watch_later/remove. On a 2xx, it stores the "data" array as text in
 * the title of a static DetailsModel, shows a removal toast and passes that text to the listener
 * with true. A 5xx runs the base handling first and then hands the error message to the listener
 * with false, leaving the model untouched.
 */
package com.brimevo.divantv.api.movies;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.model.BaseError;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.models.DetailsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FromWatchLaterMovieRequest extends BaseSimpleRequest<String> {
    public static final String TAG = "FromWatchLaterMovieRequest";
    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<String> listener;
    private int movie_id;
    /**
     * This model is static and separate from the one in AddFavorMovieRequest, so each class keeps
     * its own last response, shared by all of its instances.
     */
    public static DetailsModel infoMovie = new DetailsModel();



    public FromWatchLaterMovieRequest(Dialog waitDialog, Context context,int movie_id, OnResponseListener<String> listener){
        this.waitDialog=waitDialog;
        this.context=context;
        this.movie_id=movie_id;
        this.listener=listener;

        initWithSingleParam(TAG, context, waitDialog, "movies_watch_later/remove", "movie_id", String.valueOf(movie_id), listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        // The response must carry "data" as an array; otherwise getJSONArray throws before the
        // toast and before the listener is called.
        JSONArray data = response.getJSONArray("data");

        String str=data.toString();
        infoMovie.setTitle(str);
        Toaster.showLongFavor(context, context.getString(R.string.movie_was_remove_from_watch_later_list), R.drawable.ic_bookmark_delete);
        listener.onResponse(str, true);
    }

    @Override
    protected void on5xxResponse(JSONObject response, int code, BaseError error) {
        super.on5xxResponse(response, code, error);
        // A 5xx reaches the listener with the error message and a success flag of false.
        listener.onResponse(error.getMessage(), false);

    }
}
