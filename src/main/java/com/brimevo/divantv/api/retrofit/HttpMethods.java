/*
 * Declares the server endpoints as Retrofit calls, and each call returns a BaseResponse wrapper
 * around its payload. The form-encoded methods send their arguments as form fields, which the
 * HttpFactory interceptor extends with the authorization key. The other methods send their
 * arguments as URL query parameters and get the key as a query parameter as well.
 */
package com.brimevo.divantv.api.retrofit;

import com.brimevo.divantv.api.retrofit.model.BaseResponse;
import com.brimevo.divantv.api.retrofit.model.DtoPlan;
import com.brimevo.divantv.api.retrofit.model.GetData;
import com.brimevo.divantv.api.retrofit.model.GetMapData;
import com.brimevo.divantv.api.retrofit.model.GetObjData;
import com.brimevo.divantv.api.retrofit.model.IdsRequest;
import com.brimevo.divantv.api.retrofit.model.LoadCheckPoint;
import com.brimevo.divantv.models.AuthResponse;
import com.brimevo.divantv.models.Epg;
import com.brimevo.divantv.models.GoogleLoginBase;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.TorrovoBuyPlanResponse;
import com.brimevo.divantv.models.Radio;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpMethods {

    @POST("accounts/google_login")
    @FormUrlEncoded
    Call<BaseResponse<GoogleLoginBase>> googleLogin(@Field("id_token") String authToken,
                                                    @Field("password") String password);

    /**
     * This call is not form-encoded, so device_type and client_key travel in the URL. A null
     * argument leaves that parameter out.
     */
    @POST("authorization")
    Call<BaseResponse<AuthResponse>> auth(
            @Query("device_type")Integer type,
            @Query("client_key")String InstanceId);

    @POST("accounts/change_password")
    @FormUrlEncoded
    Call<BaseResponse<Object>> changePass(
            @Field("old_password")String oldPass,
            @Field("new_password")String newPass);

    /**
     * The JSON content type is only a header here. No body is declared, so channel_id is sent as a
     * query parameter.
     */
    @Headers("Content-Type: application/json")
    @POST("plans/by_channel")
    Call<BaseResponse<GetData<DtoPlan>>> plansByChannel(
            @Query("channel_id") IdsRequest channelId
    );

    //получить текущую программу передач
    @Headers("Content-Type: application/json")
    @POST("epg/current")
    Call<BaseResponse<GetMapData<Epg>>> getCurrentChannels(
            @Query("channels_ids")IdsRequest channels_ids
    );

    @Headers("Content-Type: application/json")
    @POST("movies/by_ids")
    Call<BaseResponse<GetData<Movie>>> getMoviesById(@Query("ids") IdsRequest idsRequest);

    @Headers("Content-Type: application/json")
    @POST("radio/by_ids")
    Call<BaseResponse<GetData<Radio>>> getRadiosById(@Query("ids") IdsRequest idsRequest);

    /**
     * These take no arguments, so the request carries only what the interceptor adds.
     */
    @POST("epg_watch_later/browse")
    Call<BaseResponse<GetData<Long>>> getEgpWatchLaterIds();

    @POST("movies_watch_later/browse")
    Call<BaseResponse<GetData<Long>>> getMoviesWatchLaterIds();

    @POST("movies_checkpoint/save_checkpoint")
    @FormUrlEncoded
    Call<BaseResponse<GetData<String>>> saveMovieCheckpoint(
            @Field("movie_id")String movieId,
            @Field("stream_id")String streamId,
            @Field("time_offset")String timeOffset
    );

    @POST("movies_checkpoint/load_checkpoints")
    @FormUrlEncoded
    Call<BaseResponse<GetObjData<Map<Long,LoadCheckPoint>>>> loadCheckPoints(@Field("movie_ids") List<Long> moviesIds);

    /**
     * days, amount and plan_id are sent as form strings, so the caller formats the numbers before
     * the call.
     */
    @POST("payment_system/torrovo/request")
    @FormUrlEncoded
    Call<BaseResponse<GetObjData<TorrovoBuyPlanResponse>>> torrovoBuyPlan(
            @Field("days") String days,
            @Field("amount") String amount,
            @Field("plan_id") String planId);
}
