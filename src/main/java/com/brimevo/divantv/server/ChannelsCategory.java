/*
 * Downloads the channel category list and turns each category into a Movie built from its id and
 * Russian name, running the request in doInBackground. A 5xx reply is caught at the request and
 * turned straight into a one-entry list built from 500 and "Status 500". A successful reply is
 * unwrapped from a code and a nested data object with count and a data array. On a JSON failure,
 * any entries already added are kept.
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

public class ChannelsCategory extends AsyncTask<Void, Integer, List> {
    private String ApiKey;
    /**
     * Filled by getWebServiceResponseData and returned as the task's result.
     */
    List<Movie> movies = new ArrayList<Movie>();
    private String path = "https://api.tvportal.example/v1/channels/categories";
    public ChannelsCategory(String ApiKey){
        this.ApiKey = ApiKey;
    }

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
        url = path + "/&authorization_key=" + ApiKey;

        RestTemplate restTemplate = new RestTemplate();
        ResponseEntity<String> responsChannelsCategory;
        try {
            responsChannelsCategory= restTemplate.postForEntity(url, null, String.class);
        } catch (HttpServerErrorException e) {
            // Logs the status and returns at once, so the status handling below only sees
            // responses that did not throw.
            Timber.d("Response code: " + e.getStatusCode());
            Movie movie = new Movie(500l,"Status 500");
            movies.add(movie);
            return movies;
        }

        HttpStatus httpcode = responsChannelsCategory.getStatusCode();
        String data = responsChannelsCategory.getBody();

        Timber.d("ServerData: " + path);
        Timber.d("Response code: " + httpcode);

        if (httpcode.series() == HttpStatus.Series.SUCCESSFUL) {

            Timber.d("data:" + data);
            try {
                JSONObject reader = new JSONObject(data);
                int code = reader.getInt("code");
                String country = reader.getString("data");

                // Parsed before the code check, so even a code-500 reply needs an object under
                // data; otherwise the catch returns the list as collected so far, which here is
                // empty.
                JSONObject reader2 = new JSONObject(country);

                if (code != 500) {
                    int count = reader2.getInt("count");
                    String title = reader2.getString("data");

                    JSONArray channels = new JSONArray(title);
                    // Example entry {"id":3,"category_name":{"RU":"A","EN":"B","UA":"C"}} becomes
                    // a Movie built from 3 and "A". The EN and UA values are required but not
                    // kept.
                    for (int i = 0; i < channels.length(); i++) {
                        JSONObject channels1 = channels.getJSONObject(i);

                        int id = channels1.getInt("id");
                        String RU = channels1.getString("category_name");

                        JSONObject name = new JSONObject(RU);

                        String name2 = name.getString("RU");
                        // read only so that an entry without them fails the parse
                        name.getString("EN");
                        name.getString("UA");



                        Timber.d("id:" + id);
                        Timber.d("country:" + RU);
                        Movie movie = new Movie(id, name2);
                        movies.add(movie);

                    }


                    Timber.d("id:" + code);
                    Timber.d("country:" + country);
                    Timber.d("title:" + title);
                    Timber.d("count:" + count);
                } else {
                    Movie movie = new Movie(code,country);
                    movies.add(movie);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(httpcode.series() == HttpStatus.Series.SERVER_ERROR){
            Movie movie = new Movie(500l,"Status 500");
            movies.add(movie);
        }
        return movies;
    }
}
