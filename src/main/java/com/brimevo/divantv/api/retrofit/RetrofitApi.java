/*
 * Wraps the HttpMethods Retrofit interface in a lazily created singleton whose methods enqueue
 * asynchronous calls and deliver results through the single-method OnResult callback. Each request
 * is paired with a response parser chosen by the shape of the answer: list, single object, map or
 * plain object. getMoviesWatchLater chains two requests, fetching ids first and then the movies
 * for them. getMoviesWatchLater and getCurrentChannels answer an empty id list at once, without a
 * request. googleLogin parses its own response and folds the server's error shape into a
 * GoogleLoginResponseStatus.
 */
package com.brimevo.divantv.api.retrofit;

import com.brimevo.divantv.App;
import com.brimevo.divantv.api.retrofit.model.BaseResponse;
import com.brimevo.divantv.api.retrofit.model.DtoPlan;
import com.brimevo.divantv.api.retrofit.model.IdsRequest;
import com.brimevo.divantv.api.retrofit.model.LoadCheckPoint;
import com.brimevo.divantv.api.retrofit.response_parsers.GetDataResponseCB;
import com.brimevo.divantv.api.retrofit.response_parsers.GetMapDataResponseCB;
import com.brimevo.divantv.api.retrofit.response_parsers.GetObjectDataResponseCB;
import com.brimevo.divantv.api.retrofit.response_parsers.GetSimpleObjectResponse;
import com.brimevo.divantv.api.retrofit.response_parsers.GetSingleObjectResponse;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.models.Epg;
import com.brimevo.divantv.models.GoogleLoginBase;
import com.brimevo.divantv.models.GoogleLoginError;
import com.brimevo.divantv.models.GoogleLoginResponse;
import com.brimevo.divantv.models.LoginData;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.TorrovoBuyPlanResponse;
import com.brimevo.divantv.models.Radio;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitApi implements AuthKeyGetter {

    /**
     * Built once in the constructor; every request method goes through it.
     */
    private HttpMethods retrofitIface;

    /**
     * Private, so getInstance is the only way to build one; this instance is handed to HttpFactory
     * as the AuthKeyGetter.
     */
    private RetrofitApi() {
        retrofitIface = HttpFactory.createRetrofitApi(HttpMethods.class, this);
    }

    private static RetrofitApi instance;

    @Override
    public String getAuthKey() {
        // Read from Setting on every call rather than cached here, so a key stored later is seen
        // by the next call.
        return Setting.getAuthKey(App.getAppContext());
    }

    @Override
    public String getBuildVersion() {
        return "1.5.14";
    }

    @Override
    public String getHttpAgent(){
        // System.getProperty returns null when the http.agent property is not set.
        return System.getProperty("http.agent");
    }

    public void getMoviesWatchLaterIds(OnResult<List<Long>> result) {
        retrofitIface.getMoviesWatchLaterIds()
                .enqueue(new GetDataResponseCB<>(result));
    }
    public void getEgpWatchLater(OnResult<List<Long>> result) {
        retrofitIface.getEgpWatchLaterIds()
                .enqueue(new GetDataResponseCB<>(result));
    }
    /**
     * Runs two requests in sequence, the ids and then the movies for those ids, and calls result
     * once, after the second answer. With no ids, result gets an empty list immediately and
     * getMoviesById is never called.
     */
    public void getMoviesWatchLater(final OnResult<List<Movie>> result) {
        getMoviesWatchLaterIds(list -> {
            if (list.isEmpty()) {
                result.success(Collections.emptyList());
                System.out.println("Emty List--- ");
            } else {
                retrofitIface
                        .getMoviesById(new IdsRequest(list))
                        .enqueue(new GetDataResponseCB<>(m -> {
                            // The original id list and the fetched movies are both passed to
                            // Utils.sort before m is delivered.
                            Utils.sort(list, m);
                            result.success(m);
                            System.out.println(" List--- "+ m.size());
                        }));
            }


        });
    }

    /**
     * Converts the Integer to Long and delegates; a null id throws NullPointerException on
     * unboxing.
     */
    public void getMovieById(Integer id, OnResult<Movie> result) {
        getMovieById(Long.valueOf(id), result);
    }

    /**
     * Reuses the id-list endpoint with a one-id IdsRequest and parses with
     * GetSingleObjectResponse, so result receives one Movie.
     */
    public void getMovieById(Long id, OnResult<Movie> result) {
        retrofitIface.getMoviesById(new IdsRequest(id))
                .enqueue(new GetSingleObjectResponse<>(result));
    }

    /**
     * Status rules: PASSWORD_REQUIRED when the error's fields carry a password entry, else
     * INVALID_TOKEN when fields exist and getThreeTen is set, else ERROR. Data that is not an
     * error yields SUCCESS with its LoginData. For example, an error with both a password field
     * and threeTen reports PASSWORD_REQUIRED, because that check runs first.
     */
    public void googleLogin(String token, String lang, final OnResult<GoogleLogResponse> cb) {
        retrofitIface.googleLogin(token, lang)
                .enqueue(new Callback<BaseResponse<GoogleLoginBase>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<GoogleLoginBase>> call, Response<BaseResponse<GoogleLoginBase>> response) {

                        // A null body, which Retrofit gives for non-2xx responses, is reported
                        // as ERROR with no data.
                        if (response.body() == null) {
                            cb.success(new GoogleLogResponse(GoogleLoginResponseStatus.ERROR, null));
                            return;
                        }
                        GoogleLoginBase data = response.body().getData();
                        if (data instanceof GoogleLoginError) {
                            GoogleLoginError.Error errors = ((GoogleLoginError) data).getErrors();
                            // The checks are ordered so each getter is only called on a non-null
                            // parent.
                            if ((errors != null) && (errors.getFields() != null) && (errors.getFields().getPassword() != null)) {
                                cb.success(new GoogleLogResponse(GoogleLoginResponseStatus.PASSWORD_REQUIRED, null));
                            } else if ((errors != null) && (errors.getFields() != null) && (errors.getThreeTen() != null)) {
                                cb.success(new GoogleLogResponse(GoogleLoginResponseStatus.INVALID_TOKEN, null));
                            } else {
                                cb.success(new GoogleLogResponse(GoogleLoginResponseStatus.ERROR, null));
                            }

                        } else {
                            // Any data that is not a GoogleLoginError is cast to
                            // GoogleLoginResponse.
                            GoogleLoginResponse data1 = (GoogleLoginResponse) response.body().getData();
                            cb.success(new GoogleLogResponse(GoogleLoginResponseStatus.SUCCESS, data1.getData()));
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseResponse<GoogleLoginBase>> call, Throwable t) {
                        // Failed calls also go through success, with ERROR, so callers only need
                        // to inspect the status.
                        cb.success(new GoogleLogResponse(GoogleLoginResponseStatus.ERROR, null));
                    }
                });

    }

    /**
     * Converts the Integer to Long and delegates; a null id throws NullPointerException on
     * unboxing.
     */
    public void getRadioById(Integer id, OnResult<Radio> result) {
        getRadioById(Long.valueOf(id), result);
    }

    public void getRadioById(Long id, OnResult<Radio> result) {
        retrofitIface.getRadiosById(new IdsRequest(id))
                .enqueue(new GetSingleObjectResponse<>(result));
    }

    /**
     * Unlike getCurrentChannels, an empty list is still sent to the server.
     */
    public void getRadiosById(List<Long> ids, OnResult<List<Radio>> result) {
        retrofitIface.getRadiosById(new IdsRequest(ids))
                .enqueue(new GetDataResponseCB<>(result));
    }

    public void getPlansByChannel(List<Long> ids, OnResult<List<DtoPlan>> result) {
        retrofitIface.plansByChannel(new IdsRequest(ids))
                .enqueue(new GetDataResponseCB<>(result));
    }

    /**
     * An empty id list is answered synchronously, before this method returns, with an immutable
     * empty map and no request.
     */
    public void getCurrentChannels(List<Long> ids, OnResult<Map<Long, Epg>> result) {
        if (ids.isEmpty()) {
            result.success(Collections.emptyMap());
        } else {
            retrofitIface.getCurrentChannels(new IdsRequest(ids))
                    .enqueue(new GetMapDataResponseCB<>(result));
        }
    }

    /**
     * All three values go to saveMovieCheckpoint as strings, and the parsed answer is delivered as
     * a String.
     */
    public void saveCheckPoint(String movieId, String position, String ivi_session, OnResult<String> result){
        retrofitIface.saveMovieCheckpoint(movieId, position, ivi_session)
                .enqueue(new GetSingleObjectResponse<>(result));
    }

    /**
     * The ids go to loadCheckPoints as a plain list, not wrapped in IdsRequest; the answer is a
     * map keyed by Long.
     */
    public void loadCheckPoint(List<Long> ids, OnResult<Map<Long, LoadCheckPoint>> result){
        retrofitIface.loadCheckPoints(ids).enqueue(new GetObjectDataResponseCB<>(result));
    }

    public void changePass(String confirm_pass, String pass, OnResult<Object> result){
        retrofitIface.changePass(confirm_pass, pass)
                .enqueue(new GetSimpleObjectResponse(result));
    }

    public void torrovoBuyPlan(String tariffId, String url, String email, OnResult<TorrovoBuyPlanResponse> result){
        retrofitIface.torrovoBuyPlan(tariffId, url, email)
                .enqueue(new GetObjectDataResponseCB<>(result));
    }

    /**
     * Created on the first call and reused afterwards; creating it also builds the Retrofit
     * interface.
     */
    public static RetrofitApi getInstance() {
        if (instance == null) {
            instance = new RetrofitApi();
        }
        return instance;
    }

    /**
     * Interface for getting the data
     * from an asynchronous call from WebService
     *
     * @param <T>
     */
    public interface OnResult<T> {
        /**
         * The only callback; a failed call reaches it too, as null, an empty result or an ERROR
         * status.
         */
        void success(T value);
    }

    /**
     * Pairs googleLogin's status with LoginData; data is null for every status except SUCCESS.
     */
    public static class GoogleLogResponse {
        private GoogleLoginResponseStatus status;
        private LoginData data;

        public GoogleLogResponse(GoogleLoginResponseStatus status, LoginData data) {
            this.status = status;
            this.data = data;
        }

        public GoogleLoginResponseStatus getStatus() {
            return status;
        }

        public LoginData getData() {
            return data;
        }
    }

    /**
     * ERROR also covers a null body and a failed call.
     */
    public enum GoogleLoginResponseStatus {
        SUCCESS,
        PASSWORD_REQUIRED,
        ERROR,
        INVALID_TOKEN
    }

}
