/*
 * Fetches channels for one category, sending a limit along with the category id, and turns each
 * channel into a Movie marked CHANNELS, built from its id, Russian title and medium image. A 5xx
 * is caught and its status and body fed into the same branch logic as a normal reply, so it ends
 * as one placeholder entry built from 500. Successful replies are unwrapped from a code and a
 * nested data object whose data array lists the channels. A JSON error partway through the array
 * keeps the entries added so far.
 */
package com.brimevo.divantv.server;

import android.os.AsyncTask;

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

public class ChannelsList extends AsyncTask<Void, Integer, List> {


    private String ApiKey;
    private String path = "https://api.tvportal.example/v1/channels/browse";
    /**
     * categoryId and limit are sent as the category_id and limit parameters.
     */
    private int categoryId;
    private int limit;

    public ChannelsList(String ApiKey, int categoryId, int limit) {
        this.ApiKey = ApiKey;
        this.categoryId = categoryId;
        this.limit = limit;
    }

    /**
     * Result list for the task's single run; doInBackground returns this object.
     */
    private List<Movie> movies =new ArrayList<Movie>();

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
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
        String url = null;
        // Example: key K, category 4 and limit 20 give path +
        // "/&authorization_key=K&category_id=4&limit=20".
        url = path + "/&authorization_key=" + ApiKey + "&category_id=" + String.valueOf(categoryId) + "&limit=" + String.valueOf(limit);

        RestTemplate restTemplate = new RestTemplate();
        HttpStatus httpcode;
        String data;
        try {
            ResponseEntity<String> responsChanelsList = restTemplate.postForEntity(url, null, String.class);
            httpcode = responsChanelsList.getStatusCode();
            data = responsChanelsList.getBody();
        } catch (HttpServerErrorException e) {
            httpcode = e.getStatusCode();
            data = e.getResponseBodyAsString();
        }

        Timber.d("ServerData: " + path);
        Timber.d("Response code: " + httpcode);

        if (httpcode.series() == HttpStatus.Series.SUCCESSFUL) {

            Timber.d("data:" + data);
            try {
                JSONObject reader = new JSONObject(data);
                int code = reader.getInt("code");
                String country = reader.getString("data");

                // Parsed before the code check, so a code-500 reply must still carry an object
                // under data, or the catch returns an empty list.
                JSONObject reader2 = new JSONObject(country);

                if (code != 500) {
                    int count = reader2.getInt("count");
                    String title = reader2.getString("data");

                    JSONArray channels = new JSONArray(title);
                    // Each entry needs id, a title object with RU, country_name and an image
                    // object with med. For example,
                    // {"id":9,"title":{"RU":"T"},"country_name":"x","image":{"med":"m.png"}} gives
                    // a Movie built from 9, "T" and "m.png".
                    for (int i = 0; i < channels.length(); i++) {
                        JSONObject channels1 = channels.getJSONObject(i);

                        int id = channels1.getInt("id");
                        String title2 = channels1.getString("title");
                        // read only so that an entry without it fails the parse
                        channels1.getString("country_name");
                        String image = channels1.getString("image");

                        JSONObject title3 = new JSONObject(title2);
                        JSONObject image2 = new JSONObject(image);

                        String RU = title3.getString("RU");
                        String med = image2.getString("med");

                        Timber.d("id:" + id);
                        Timber.d("country:" + title2);
                        Movie movie = new Movie(id, RU, med);
                        movie.setType(Movie.Type.CHANNELS);
                        movies.add(movie);

                    }


                    Timber.d("id:" + code);
                    Timber.d("country:" + country);
                    Timber.d("title:" + title);
                    Timber.d("count:" + count);
                } else {
                    Movie movie = new Movie(code,country,"http://img.tvportal.example/img/global_img/media_api/movies/5493b3865318731a29ee182985e4498e6fba32ed_med.jpg");
                    movies.add(movie);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(httpcode.series() == HttpStatus.Series.SERVER_ERROR){
            Movie movie = new Movie(500l,"Status 500","http://img.tvportal.example/img/global_img/media_api/movies/5493b3865318731a29ee182985e4498e6fba32ed_med.jpg");
            movies.add(movie);
        }
        return movies;
    }
}
