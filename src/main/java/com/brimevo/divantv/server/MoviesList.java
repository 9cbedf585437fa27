/*
 * Fetches a page of movies from a remote browse endpoint on a background thread and turns the JSON
 * reply into Movie objects. onPreExecute adds a spinner fragment on the UI thread, then
 * doInBackground calls getWebServiceResponseData, which posts the query, checks the HTTP status
 * series and parses the nested JSON. All outcomes return the same movies field: parsed movies on
 * success, a single placeholder Movie with code 500 when the server or the payload reports an
 * error, or whatever rows were added before a JSON parse error.
 */
package com.brimevo.divantv.server;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.AsyncTask;

import com.brimevo.divantv.R;
import com.brimevo.divantv.fragments.SpinnerFragment;
import com.brimevo.divantv.intefaces.TaskCompleted;
import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

import timber.log.Timber;

public class MoviesList extends AsyncTask<Void, Integer, List> {

    /**
     * Result list filled by getWebServiceResponseData and returned as is, so calling that method
     * twice on one instance appends to the earlier results.
     */
    List<Movie> movies = new ArrayList<>();
    private String path = "https://api.media-service.example/v1/movies/browse";
    private String ApiKey;
    private int groupId, categoryId, limit;
    private TaskCompleted mCallback;

    private Fragment mContext;

    public SpinnerFragment mSpinnerFragment;

    public MoviesList(String ApiKey, int groupId, int categoryId, int limit, TaskCompleted listener) {
        this.ApiKey = ApiKey;
        this.groupId = groupId;
        this.categoryId = categoryId;
        this.limit = limit;
        mCallback = listener;
    }

    /**
     * Constructor for callers inside a Fragment; onPreExecute uses that fragment's FragmentManager
     * to show the spinner.
     */
    public MoviesList(String ApiKey, int groupId, int categoryId, int limit, Fragment context) {
        this.ApiKey = ApiKey;
        this.groupId = groupId;
        this.categoryId = categoryId;
        this.limit = limit;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The spinner is kept in the public mSpinnerFragment field and added to the
        // main_browse_fragment container; commit schedules the transaction rather than running it
        // at once.
        mSpinnerFragment = new SpinnerFragment();
        FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
        transaction.add(R.id.main_browse_fragment, mSpinnerFragment).commit();
    }

    @Override
    protected void onPostExecute(List list) {
        super.onPostExecute(list);
    }

    @Override
    protected List doInBackground(Void... voids) {
        return getWebServiceResponseData();
    }

    protected List<Movie> getWebServiceResponseData() {
        ResponseEntity<String> response;
        try {
            // Parameters are appended to the path as a query string and the POST carries no body.
            // A 5xx reply throws HttpServerErrorException, which is rebuilt here as a
            // ResponseEntity with the same body and status so both paths share the status check
            // below. Other exceptions, such as 4xx replies, are not caught and leave
            // doInBackground.
            response = new RestTemplate().postForEntity(path + "/&authorization_key=" + ApiKey + "&category_id=" + String.valueOf(categoryId) + "&group_id=" + String.valueOf(groupId) + "&limit=" + String.valueOf(limit), null, String.class);
        } catch (HttpServerErrorException e) {
            response = new ResponseEntity<String>(e.getResponseBodyAsString(), e.getStatusCode());
        }
        HttpStatus statusCode = response.getStatusCode();
        String body = response.getBody();

        Timber.d("ServerData: " + path);
        Timber.d("Response code: " + statusCode);
        // Only 2xx replies are parsed; the JSON envelope carries its own code, so a 200 reply can
        // still report an error.
        if (statusCode.series() == HttpStatus.Series.SUCCESSFUL) {
            Timber.d("data:" + body);
            try {
                Movie mBannerMovie;
                //get JSON Object
                JSONObject jsonObject = new JSONObject(body);
                // get status code
                int code = jsonObject.getInt("code");
                //get Data object
                String jsonData = jsonObject.getString("data");
                // The data field is read as a string and parsed again, so it must itself hold a
                // JSON object. This happens before the code 500 check, so an error text that is
                // not a JSON object goes to the JSONException handler instead of producing the
                // placeholder.
                JSONObject dataObject = new JSONObject(jsonData);
                //error check
                if(code==500){
                    // Error placeholder: id 500, the data text as title and a fixed image URL; it
                    // returns at once without reading count or rows.
                    mBannerMovie = new Movie(code,jsonData, "http://img.media-service.example/img/global_img/media_api/movies/5493b3865318731a29ee182985e4498e6fba32ed_med.jpg");
                    movies.add(mBannerMovie);
                    return movies;
                }
                //get count of items
                int count = dataObject.getInt("count");
                //get Data object array string
                String dataString = dataObject.getString("data");
                // Rows are a JSON array string nested inside data.data; count is only logged and
                // does not bound the loop.
                JSONArray dataArray = new JSONArray(dataString);

             //Parse through the rows
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject singleObject = dataArray.getJSONObject(i);
                    int movieId = singleObject.getInt("id");
                    String title = singleObject.getString("title");
                    String description = singleObject.getString("description");
                    String poster = singleObject.getString("poster");
                    String year = singleObject.getString("year");
                    String language = singleObject.getString("language");
                    String duration = singleObject.getString("duration");
                    String category = singleObject.getString("categories");
                    String movieRating = singleObject.getString("rating");
                    String actors = singleObject.getString("actors");
                    String directors = singleObject.getString("directors");
                    String countryString = singleObject.getString("country");
                    //parse multi local strings
                    JSONObject titleObject = new JSONObject(title);
                    JSONObject descriptionObject = new JSONObject(description);
                    JSONObject posterObject = new JSONObject(poster);

                    String desc = descriptionObject.getString("RU");
                    String localizedTitle = titleObject.getString("RU");
                    String posterURL = posterObject.getString("med");
                    Timber.d("id:" + movieId);
                    Timber.d("country:" + title);

                    mBannerMovie = new Movie(movieId, localizedTitle, posterURL);
                    mBannerMovie.setType(Movie.Type.MOVIES);
                    mBannerMovie.setDesc(desc);
                    mBannerMovie.setCountry(countryString);
                    mBannerMovie.setCategories(category);
                    mBannerMovie.setYear(year);
                    mBannerMovie.setLanguage(language);
                    mBannerMovie.setRating(movieRating);
                    mBannerMovie.setDirectors(directors);
                    mBannerMovie.setActors(actors);
                    // A non-numeric duration makes Long.parseLong throw NumberFormatException,
                    // which the JSONException handler below does not catch.
                    mBannerMovie.setDuration(Long.parseLong(duration));

                    movies.add(mBannerMovie);
                }
                Timber.d("id:" + code);
                Timber.d("country:" + jsonData);
                Timber.d("title:" + dataString);
                Timber.d("count:" + count);

            } catch (JSONException e) {
                    // On a parse error the movies added so far stay in the list and are returned.
                    e.printStackTrace();
            }
        } else if (statusCode.series() == HttpStatus.Series.SERVER_ERROR) {
            Movie mBannerMovie;
            mBannerMovie = new Movie(500, "Status 500", "http://img.media-service.example/img/global_img/media_api/movies/5493b3865318731a29ee182985e4498e6fba32ed_med.jpg");
            movies.add(mBannerMovie);
        }
        return movies;
    }
}
