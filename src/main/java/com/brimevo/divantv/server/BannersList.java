/*
 * Fetches the banner list from the portal API on a background thread and turns it into Movie
 * entries marked BANNERS. doInBackground hands off to getWebServiceResponseData, which posts to
 * the banners URL, checks the HTTP status, then unwraps a reply shaped as a code plus a nested
 * data object holding count and a data array. The result is the instance field movies, filled
 * during the task's single run. On a JSON failure, whatever was added before the failure is
 * returned; on a server error, the list holds one placeholder entry.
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

public class BannersList extends AsyncTask<Void, Integer, List> {
    /**
     * Collects the results; doInBackground returns this same list object.
     */
    List<Movie> movies = new ArrayList<Movie>();
    private String ApiKey;
    private String path = "https://api.tvportal.example/v1/banners/browse";

    public BannersList(String ApiKey){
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
        // The default handler treats 4xx and 5xx replies as errors and throws. Excluding the 5xx
        // series here makes server errors come back as a normal ResponseEntity, so the
        // SERVER_ERROR branch below can turn them into a placeholder. 4xx replies still throw out
        // of this method.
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

        // Logs only the base path, so the key appended to url does not reach the log.
        Timber.d("ServerData: " + path);
        Timber.d("Response code: " + httpcode);


        if (httpcode.series() == HttpStatus.Series.SUCCESSFUL) {

            Timber.d("data:" + data);
            try {
                JSONObject reader = new JSONObject(data);
                int code = reader.getInt("code");
                // The nested value is read back as JSON text and parsed again on the next line.
                // Because that parse happens before the code check, a code-500 reply whose data is
                // not an object ends in the catch and returns an empty list.
                String country = reader.getString("data");

                JSONObject reader2 = new JSONObject(country);

                if (code != 500) {
                    int count = reader2.getInt("count");
                    String title = reader2.getString("data");

                    JSONArray channels = new JSONArray(title);
                    // Example:
                    // {"code":200,"data":{"count":1,"data":[{"id":7,"title":{"RU":"A"},"actions":"x","image":{"hd":"b.jpg"}}]}}
                    // yields one Movie built from 7, "A" and "b.jpg", marked BANNERS.
                    for (int i = 0; i < channels.length(); i++) {
                        JSONObject channels1 = channels.getJSONObject(i);

                        int id = channels1.getInt("id");
                        String title2 = channels1.getString("title");
                        // read only so that an entry without it fails the parse
                        channels1.getString("actions");
                        String image = channels1.getString("image");

                        JSONObject title3 = new JSONObject(title2);
                        JSONObject image2 = new JSONObject(image);

                        String RU = title3.getString("RU");
                        String HD = image2.getString("hd");

                        Timber.d("id:" + id);
                        Timber.d("country:" + title2);

                        Movie movie = new Movie(id, RU, HD);
                        movie.setType(Movie.Type.BANNERS);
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
