/*
 * Sends one movie_id to the movies_watch_later/add endpoint through the base request helper and
 * reports the result to a listener. On a 2xx, the "data" array is turned into text and stored as
 * the title of a shared DetailsModel. A toast then confirms the addition, and the listener
 * receives the text with true. On a 5xx, the error code and message go into that same model, and
 * the listener receives the message with false.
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

import timber.log.Timber;

public class AddFavorMovieRequest extends BaseSimpleRequest<String> {
    public static final String TAG = "AddFavorMovieRequest";
    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<String> listener;
    private int movie_id;
    /**
     * This field is static, so every instance of this request writes into one DetailsModel, and
     * each response overwrites what an earlier one stored.
     */
    public static DetailsModel infoMovie = new DetailsModel();



    public AddFavorMovieRequest(Dialog waitDialog, Context context,int movie_id, OnResponseListener<String> listener){
        this.waitDialog=waitDialog;
        this.context=context;
        this.movie_id=movie_id;
        this.listener=listener;

        initWithSingleParam(TAG, context, waitDialog, "movies_watch_later/add", "movie_id", String.valueOf(movie_id), listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or is not an array, so in that
        // case neither the toast nor the listener runs.
        JSONArray data = response.getJSONArray("data");
        Timber.v(response.toString());
        String str=data.toString();
        infoMovie.setTitle(str);
        Toaster.showLongFavor(context, context.getString(R.string.movie_was_added_to_watch_later_list), R.drawable.ic_bookmark_add);
        listener.onResponse(str, true);
    }

    @Override
    protected void on5xxResponse(JSONObject response, int code, BaseError error) {
        super.on5xxResponse(response, code, error);
        infoMovie.setTitle(error.getCode());
        Timber.v(response.toString());
        infoMovie.setDescription(error.getMessage());
        // A 5xx reaches the listener with the error message and a success flag of false.
        listener.onResponse(error.getMessage(), false);

    }
}
