/*
 * Declares Retrofit calls that create and remove a recurring schedule through form-encoded posts
 * to one base URL. Each call returns the raw response text as a String.
 */
package com.torrovo.sdk.endpoint.service.web;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Size;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <i>Schedule</i> end point
 */
public interface TorrovoWebScheduleService {

    /**
     * initial_delay, period and times are primitive ints, so each is always sent. If times is 0,
     * the body still carries times=0 rather than leaving the field out.
     */
    @FormUrlEncoded
    @POST(".")
    Call<String> schedule(
            @Field("key") @NonNull String key,
            @Field("amount") @NonNull @Size(min = 4, max = 7) String orderAmount,
            @Field("description") @NonNull @Size(max = 30) String orderDescription,
            @Field("rc_id") @NonNull String first_rc_id,
            @Field("rc_token") @NonNull @Size(max = 32) String rc_token,
            @Field("initial_delay") @IntRange(from = 0, to = 999) int initial_delay,
            @Field("period") @IntRange(from = 1, to = 999) int period,
            @Field("times") @IntRange(from = 0, to = 999) int times,
            @Field("sign") @NonNull String sign
    );

    @FormUrlEncoded
    @POST(".")
    Call<String> deschedule(
            @Field("key") @NonNull String key,
            @Field("rc_id") @NonNull String first_rc_id,
            @Field("rc_token") @NonNull @Size(max = 32) String rc_token,
            @Field("sign") @NonNull String sign
    );

}
