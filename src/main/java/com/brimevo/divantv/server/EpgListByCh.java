/*
 * Fetches the programme guide for one channel, optionally bounded by start and stop dates, and
 * flattens it into Movie entries, each built from a programme's id, Russian title and image URL
 * and given a DVR video URL. The reply's data.data is an array of groups, each with its own data
 * array of programmes, and programmes from every group are appended to movies in order. A custom
 * error handler lets 5xx replies return normally, so they become a single placeholder entry built
 * from 500. Entries added before a JSON error stay in the list.
 */
package com.brimevo.divantv.server;

import android.os.AsyncTask;

import com.brimevo.divantv.models.Movie;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

import timber.log.Timber;

public class EpgListByCh extends AsyncTask<Void, Integer, List> {

    private String ApiKey;
    private int channel_id;
    /**
     * Null unless set by a constructor; a null date is left out of the URL.
     */
    private String startDate;
    private String stopDate;
    private String path = "https://api.tvportal.example/v1/epg/browse";
    List<Movie> movies = new ArrayList<Movie>();


    public EpgListByCh(String ApiKey, int channel_id, String startDate, String stopDate) {
        this.ApiKey = ApiKey;
        this.channel_id = channel_id;
        this.startDate = startDate;
        this.stopDate = stopDate;
    }

    /**
     * Neither date is sent.
     */
    public EpgListByCh(String ApiKey, int channel_id){
        this.ApiKey = ApiKey;
        this.channel_id = channel_id;

    }
    /**
     * Only start_date is sent.
     */
    public EpgListByCh(String ApiKey, int channel_id, String startDate) {
        this.ApiKey = ApiKey;
        this.channel_id = channel_id;
        this.startDate = startDate;
    }
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected List doInBackground(Void... voids) {

        return getWebServiceResponseData();
    }


    protected List<Movie> getWebServiceResponseData() {
        String url = null;

        // Example: key K, channel 5, startDate "S" and no stopDate give path +
        // "/&authorization_key=K&channel_id=5&start_date=S".
        url = path + "/&authorization_key=" + ApiKey  + "&channel_id=" +  String.valueOf(channel_id)
                + (startDate != null ? "&start_date=" + startDate : "") + (stopDate != null ? "&stop_date=" + stopDate : "");

        RestTemplate restTemplate = new RestTemplate();
        // Excluding the 5xx series from the default check makes server errors come back as a
        // normal entity for the SERVER_ERROR branch; 4xx replies still throw out of this method.
        restTemplate.setErrorHandler(new DefaultResponseErrorHandler() {
            @Override
            public boolean hasError(ClientHttpResponse response) throws IOException {
                return response.getStatusCode().series() != HttpStatus.Series.SERVER_ERROR
                        && super.hasError(response);
            }
        });
        ResponseEntity<String> responsChanelsList = restTemplate.postForEntity(url, null, String.class);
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

                // Parsed before the code check, so a code-500 reply must still have an object
                // under data; otherwise the catch returns an empty list.
                JSONObject reader2 = new JSONObject(country);

                if (code != 500) {
                    int count = reader2.getInt("count");
                    String title = reader2.getString("data");

                    JSONArray  array = new JSONArray (title);

                    // Example: data.data
                    // [{"data":[{"id":1,...},{"id":2,...}]},{"data":[{"id":3,...}]}] yields three
                    // entries in the order 1, 2, 3.
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject epg = array.getJSONObject(j);
                        String datas = epg.getString("data");

                        JSONArray  channels = new JSONArray (datas);
                        for(int i = 0; i < channels.length(); i++){
                            JSONObject data1 = channels.getJSONObject(i);

                            // Each programme needs id, a title object with RU, dvr_url and
                            // image_url. For example,
                            // {"id":1,"title":{"RU":"P"},"dvr_url":"v","image_url":"i"} gives a
                            // Movie built from 1, "P" and "i" with video URL "v".
                            int id = data1.getInt("id");
                            String town = data1.getString("title");

                            JSONObject jsonObject = new JSONObject(town);

                            String RU = jsonObject.getString("RU");
                            String video = data1.getString("dvr_url");
                            String title2 = data1.getString("image_url");
                            Timber.d("title:" + data1);
                            Timber.d("video:" + data1);
                            Timber.d("title:" + data1);

                            Movie movie = new Movie(id, RU, title2);
                            movie.setVideoUrl(video);
                            movies.add(movie);

                        }
                        Timber.d("Object Array"+ epg);
                        Timber.d("Object Array"+ channels);

                    }

                    Timber.d("id:" + code);
                    Timber.d("country:" + country);
                    Timber.d("title:" + title);
                    Timber.d("count:" + count);
                    Timber.d("JSON Validadion"+ array);
                } else {
                   Movie movie = new Movie(code,country,"http://img.tvportal.example/img/global_img/media_api/movies/5493b3865318731a29ee182985e4498e6fba32ed_med.jpg");
                   movies.add(movie);

                }
            } catch (JSONException e) {
               e.printStackTrace();
            }
        } else if (httpcode.series() == HttpStatus.Series.SERVER_ERROR) {
            Movie movie = new Movie(500l,"Status 500","http://img.tvportal.example/img/global_img/media_api/movies/5493b3865318731a29ee182985e4498e6fba32ed_med.jpg");
           movies.add(movie);

        }
        return movies;
    }
}
