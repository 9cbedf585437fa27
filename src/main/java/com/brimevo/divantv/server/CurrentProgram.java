/*
 * Asks the EPG endpoint for the programme now on air and returns it as a single Movie whose
 * description is the Russian programme title and whose type is PROGRAMMS. The reply is unwrapped
 * from a code and nested data objects, then the entry keyed by channelsIds is followed down to
 * program.title.RU. A 5xx is rewrapped as a ResponseEntity, so it becomes a placeholder Movie
 * built from 500. A JSON failure or any other status returns the blank Movie created at the start.
 */
package com.brimevo.divantv.server;

import android.os.AsyncTask;

import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

import timber.log.Timber;

public class CurrentProgram extends AsyncTask<Void, Integer, Movie> {

    private String ApiKey;
    /**
     * Sent as channels_ids and also used whole as the lookup key in the reply, so it must match
     * one key of that object exactly as text.
     */
    private String channelsIds;
    private String path = "https://api.tvportal.example/v1/epg/current";
    List<Movie> movies = new ArrayList<Movie>();


    public CurrentProgram(String ApiKey, String channelsIds) {
        this.ApiKey = ApiKey;
        this.channelsIds = channelsIds;
    }


    @Override
    protected Movie doInBackground(Void... voids) {
        return getWebServiceResponseData();
    }


    protected Movie getWebServiceResponseData() {
        String url = null;
        // Default result. It is replaced only in the error branches and filled only after every
        // lookup succeeds, because setDesc comes last.
        Movie movie = new Movie();


        url = path + "/&authorization_key=" + ApiKey + "&channels_ids=" + channelsIds;

        RestTemplate restTemplate = new RestTemplate();
        ResponseEntity<String> responsChanelsList;
        try {
            responsChanelsList = restTemplate.postForEntity(url, null, String.class);
        } catch (HttpServerErrorException e) {
            // Rebuilding the entity from the exception's body and status lets the SERVER_ERROR
            // branch below handle a 5xx.
            responsChanelsList = new ResponseEntity<String>(e.getResponseBodyAsString(), e.getStatusCode());
        }

        HttpStatus httpcode = responsChanelsList.getStatusCode();
        String data = responsChanelsList.getBody();

        Timber.d("ServerData: " + path);
        Timber.d("Response code: " + httpcode);

        if (httpcode.series() == HttpStatus.Series.SUCCESSFUL) {

            Timber.d("data:" + data);
            try {
                JSONObject reader = new JSONObject(data);
                int code = reader.getInt("code");
                String country = reader.getString("data");

                JSONObject reader2 = new JSONObject(country);


                if (code != 500) {
                    int count = reader2.getInt("count");
                    String title = reader2.getString("data");

                    JSONObject channels = new JSONObject(title);
                    // Example: channelsIds "12" with data.data
                    // {"12":{"program":{"title":{"RU":"News"}}}} sets the description to "News".
                    String id = channels.getString(String.valueOf(channelsIds));

                    JSONObject channels1 = new JSONObject(id);
                    String title2 = channels1.getString("program");

                     JSONObject channels2 = new JSONObject(title2);
                     String title3 = channels2.getString("title");

                     JSONObject channels3 = new JSONObject(title3);
                     String RU = channels3.getString("RU");


                    Timber.d("id:" + title);
                    Timber.d("country:" + id);
                    movie.setDesc(RU);
                    movie.setType(Movie.Type.PROGRAMMS);

                    Timber.d("id:" + code);
                    Timber.d("country:" + country);
                    Timber.d("title:" + title);
                    Timber.d("count:" + count);
                } else {
                    movie = new Movie(code,country,"http://img.tvportal.example/img/global_img/media_api/movies/5493b3865318731a29ee182985e4498e6fba32ed_med.jpg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (httpcode.series() == HttpStatus.Series.SERVER_ERROR) {
            movie = new Movie(500l, "Status 500", "http://img.tvportal.example/img/global_img/media_api/movies/5493b3865318731a29ee182985e4498e6fba32ed_med.jpg");
        }
        return movie;
    }
}
