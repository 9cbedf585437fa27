/*
 * Declares the Retrofit calls that create and cancel a recurring payment schedule. Each call posts
 * a form-encoded body to the base URL of whichever Retrofit instance builds this interface. Both
 * return TorrovoBaseResponse<TorrovoBasePayment>, so the fields sent are the only difference
 * between them.
 */
package com.torrovo.sdk.endpoint.service.post;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.torrovo.sdk.model.response.base.TorrovoBasePayment;
import com.torrovo.sdk.model.response.base.TorrovoBaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TorrovoScheduleService {

    @FormUrlEncoded
    @POST(".")
    Call<TorrovoBaseResponse<TorrovoBasePayment>> schedule(
            @Field("action") @NonNull String action,
            @Field("client_key") @NonNull String merchantKey,

            @Field("order_amount") @Nullable @Size(min = 4, max = 7) String orderAmount,
            @Field("order_description") @NonNull @Size(max = 1024) String orderDescription,
            @Field("recurring_first_trans_id") @NonNull String recurringUniqueKey,
            @Field("recurring_token") @NonNull String recurringToken,
            @Field("period") @NonNull @IntRange(from = 1, to = 999) Integer period,
            @Field("init_period") @Nullable @IntRange(from = 0, to = 999) Integer initPeriod,
            @Field("times") @Nullable @IntRange(from = 0, to = 999) Integer times,
            @Field("hash") @NonNull String hash
    );

    @FormUrlEncoded
    @POST(".")
    Call<TorrovoBaseResponse<TorrovoBasePayment>> deschedulePayment(
            @Field("action") @NonNull String action,
            @Field("client_key") @NonNull String merchantKey,
            @Field("recurring_first_trans_id") @NonNull String recurringUniqueKey,
            @Field("recurring_token") @NonNull String recurringToken,
            @Field("hash") @NonNull String hash
    );

}
