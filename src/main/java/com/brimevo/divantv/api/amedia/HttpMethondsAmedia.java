/*
 * Declares the partner-player HTTP calls that HttpFactoryAmedia turns into an implementation:
 * fetching a media URL by token, opening a session, and four playback-tracking events. Each
 * tracking event sends the same uniqid and position query pair and expects an
 * ErrorCodeTrackingResponse.
 */
package com.brimevo.divantv.api.amedia;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpMethondsAmedia {

    @GET("api/partnersPlayer/media")
    Call <GetMediaUrlData> getVideoUrl(@Query("token") String token);

    @POST("api/partnersPlayer/init")
    Call <GetSessionIdData> getSessionIdData();

    @GET("viewing/")
    Call<ErrorCodeTrackingResponse> sendViewingEvent(@Query("uniqid") String uniqid, @Query("position") long position);

    @GET("rewinding/")
    Call<ErrorCodeTrackingResponse> sendRewindingEvent(@Query("uniqid") String uniqid, @Query("position") long position);

    @GET("viewed/")
    Call<ErrorCodeTrackingResponse> sendFinishViewingEvent(@Query("uniqid") String uniqid, @Query("position") long position);


    @GET("paused/")
    Call<ErrorCodeTrackingResponse> sendPauseEvent(@Query("uniqid") String uniqid, @Query("position") long position);




}
