/*
 * Loads a movie's stream details from the portal API on a background thread and returns them in a
 * DetailsModel. A 5xx is caught at the request; its body is stored as the description and the
 * method returns early. On success, data.data.streams is read as an array, and each stream's url,
 * width and height overwrite the model's preview, width and height, so the last stream's values
 * are the ones kept. A code of 500, an empty stream array or a JSON failure on the first stream
 * leaves those fields unset.
 */
package com.brimevo.divantv.server;

import android.os.AsyncTask;

import com.brimevo.divantv.models.DetailsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

import timber.log.Timber;

public class DescriptionMovieTask extends AsyncTask<Void, Integer, DetailsModel> {

    private String ApiKey;
    private int id;
    private String path = "https://api.tvportal.example/v1/movies/info";

    public DescriptionMovieTask(String ApiKey, int id) {
        this.ApiKey = ApiKey;
        this.id = id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(DetailsModel list) {
        super.onPostExecute(list);
    }

    @Override
    protected DetailsModel doInBackground(Void... voids) {

        return getWebServiceResponseData();
    }


    protected DetailsModel getWebServiceResponseData() {
        DetailsModel detailsModel = new DetailsModel();
        String url = null;
        url = path + "/&authorization_key=" + ApiKey + "&movie_id=" + String.valueOf(id);

        RestTemplate restTemplate = new RestTemplate();
        ResponseEntity<String> responsChanelsList;
        try {
            responsChanelsList = restTemplate.postForEntity(url, null, String.class);
        } catch (HttpServerErrorException e) {
            detailsModel.setDescription(e.getResponseBodyAsString());
            // Returns before any status logging or parsing.
            return detailsModel;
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
                // A code of 500 skips parsing of the inner data entirely.
                if (code != 500) {
                    JSONObject reader2 = new JSONObject(country);
                    String title = reader2.getString("data");

                    JSONObject channels1 = new JSONObject(title);
                    String streams = channels1.getString("streams");

                    JSONArray channels = new JSONArray(streams);
                    // Example: streams
                    // [{"url":"a","width":"640","height":"360"},{"url":"b","width":"1280","height":"720"}]
                    // ends with preview "b", width "1280" and height "720". An entry missing any
                    // of the three keys sets nothing, because all reads come before the setters,
                    // so a failure on the second entry keeps the first entry's values.
                    for (int i = 0; i < channels.length(); i++) {
                        JSONObject prev = channels.getJSONObject(i);
                        String urls = prev.getString("url");
                        String width = prev.getString("width");
                        String height = prev.getString("height");

                        detailsModel.setPriview(urls);
                        detailsModel.setHeight(height);
                        detailsModel.setWidth(width);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (httpcode.series() == HttpStatus.Series.SERVER_ERROR) {
            detailsModel.setDescription(data);

        }
        return detailsModel;
    }

}
