/*
 * Fetches DVR categories and turns them into category cards for the listener. The constructor asks
 * for up to 100 categories with is_adult set to 0. On success, on2xxResponse builds the cards in a
 * fixed order: a local watch-later card, then one card per server category in reply order, then a
 * local All card. Each server card carries its raw sub-category JSON and the parsed sub-categories
 * from fromJsonSubCat, whose list always starts with an All entry of id 0.
 */
package com.brimevo.divantv.api.dvr;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.banners.BannerListRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.DetailsModel;
import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DVRCategoRequest extends BaseSimpleRequest<List<Movie>> {

    public static final String TAG = BannerListRequest.class.getSimpleName();

    private Dialog waitDialog;
    private Context context;
    private OnResponseListener<List<Movie>> listener;
    /**
     * Filled only by on2xxResponse; this same list object is what the listener receives.
     */
    private ArrayList<Movie> dvrGroups = new ArrayList<Movie>();
    private ArrayList<DetailsModel> dvrSub = new ArrayList<DetailsModel>();
    public DVRCategoRequest(Dialog waitDialog,
        Context context,
        OnResponseListener<List<Movie>> listener) {
        this.waitDialog = waitDialog;
        this.context = context;
        this.listener = listener;
        this.waitDialog = waitDialog;
        this.context = context;

        HashMap<String, String> params = new HashMap<>();
        params.put("limit", "100");
        params.put("is_adult", "0");
        initWithParams(TAG, context, waitDialog,  "epg/dvr_categories_filter", params, listener);
    }

    @Override
    protected void on2xxResponse(JSONObject json) throws JSONException {


        JSONArray data = json.getJSONArray("data");
        // The local cards use ids 10002 (watch later) and 10001 (All), and their image URL holds a
        // drawable resource id written as decimal text rather than a web address.
        Movie movie0 = new Movie();
        movie0.setId(10002);
        movie0.setCardImageUrl(String.valueOf(R.drawable.watch_later));
        movie0.setType(Movie.Type.DVRCAT);
        movie0.setmTitle(context.getString(R.string.watch_later));
        movie0.setAlias("watch-later");
        dvrGroups.add(movie0);

        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObj = data.getJSONObject(i);
            int id = jsonObj.getInt("id");
            // The category name comes from the localized category_name object, read for the
            // language the app's settings currently hold.
            String name = BaseRequest.tryGetStrByLocale(jsonObj.getJSONObject("category_name"),
                    Setting.getLanguage(context));
            String subcat = jsonObj.getString("sub_categories");
            String image = jsonObj.getString("image");

            Timber.v(image);
            String imgCat = null;
            // An image value containing an empty JSON array means there is no picture, so a fixed
            // default URL is used. Otherwise the value is parsed as a JSON object and its med
            // entry is taken.
            if(image.contains("[]"))
                imgCat = "http://media.example/img/global_img/media_api/epg_client_categories/62db9c02/33288b35_med.png";
            else
            {
                JSONObject jsonImage = new JSONObject(image);
                imgCat = jsonImage.getString("med");
            }


            Movie movie = new Movie();
            movie.setSubCutegories(subcat);
            movie.setCardImageUrl(imgCat);
            Timber.v("id:" +  id);
            movie.setId(id);
            movie.setAlias(jsonObj.getString("alias"));
            movie.setDetailsModels(fromJsonSubCat(subcat));
            movie.setmTitle(name);
            movie.setType(Movie.Type.DVRCAT);

            // get(0) cannot fail, because fromJsonSubCat always puts the All entry first, even for
            // an empty array. The sub-category text is parsed a second time just for this log
            // line.
            Timber.d("First subcat-- " + fromJsonSubCat(movie.getSubCutegories()).get(0).getTitle());
            Timber.d("First subcat6509-- " + movie.getSubCutegories());
            dvrGroups.add(movie);
        }

        Movie movie = new Movie();
        movie.setId(10001);
        movie.setType(Movie.Type.DVRCAT);
        movie.setmTitle(context.getString(R.string.All));
        movie.setAlias("");
        movie.setCardImageUrl(String.valueOf(R.drawable.all));
        dvrGroups.add(movie);

        Timber.v("data:" +  data);
        listener.onResponse(dvrGroups, true);
    }

    /**
     * Parses a sub-category JSON array into models and puts an All entry with id 0 in front. For
     * example, an array with ids 5 and 7 gives three models: All (0), then 5 and 7 in that order,
     * titled in the current language. It throws JSONException if the text is not an array or an
     * entry lacks id or category_name.
     */
    public ArrayList<DetailsModel> fromJsonSubCat(String json) throws JSONException {
        JSONArray SubCat = new JSONArray(json);
        ArrayList<DetailsModel> sub = new ArrayList<DetailsModel>();
        DetailsModel moviesdf = new DetailsModel();
        moviesdf.setId(0);
        moviesdf.setTitle(context.getString(R.string.All));
        sub.add(moviesdf);
        for (int i = 0; i < SubCat.length(); i++) {
            JSONObject jsonObj = SubCat.getJSONObject(i);
            int idSub = jsonObj.getInt("id");
            String SubName = BaseRequest.tryGetStrByLocale(jsonObj.getJSONObject("category_name"),
                    Setting.getLanguage(context));
            DetailsModel movie = new DetailsModel();
            movie.setId(idSub);
            movie.setTitle(SubName);
            sub.add(movie);
            Timber.v("idSub:" + idSub);
            Timber.v("SubName" + SubName);
        }
        return sub;
    }
}
