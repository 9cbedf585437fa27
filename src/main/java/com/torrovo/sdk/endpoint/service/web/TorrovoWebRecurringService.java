/*
 * Declares Retrofit calls for web recurring sales. recurringSale sends an amount and description
 * together with a stored recurring id and token, and oneClickRecurringSale sends the one-click
 * field set. Both post form-encoded bodies to the same base URL and return the raw response text
 * as a String.
 */
package com.torrovo.sdk.endpoint.service.web;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TorrovoWebRecurringService {

    @FormUrlEncoded
    @POST(".")
    Call<String> recurringSale(
            @Field("key") @NonNull String key,
            @Field("order") @Nullable @Size(max = 30) String order,
            @Field("amount") @NonNull @Size(min = 4, max = 7) String amount,
            @Field("description") @NonNull @Size(max = 30) String description,
            @Field("rc_id") @NonNull String recurringFirstTransId,
            @Field("rc_token") @NonNull @Size(max = 32) String recurringToken,

            @Field("ext1") @Nullable String ext1,
            @Field("ext2") @Nullable String ext2,
            @Field("ext3") @Nullable String ext3,
            @Field("ext4") @Nullable String ext4,
            @Field("sign") @NonNull String sign

    );

    /**
     * Same fields as TorrovoWebOneClickSaleService.oneClickSale, sent through this service's base
     * URL. The result is the raw body as a String.
     */
    @FormUrlEncoded
    @POST(".")
    Call<String> oneClickRecurringSale(
            @Field("key") @NonNull String key,
            @Field("payment") @NonNull String payment,
            @Field("data") @NonNull String data,
            @Field("url") @NonNull String url,
            @Field("rc_id") @NonNull String rcId,
            @Field("rc_token") @NonNull @Size(max = 32) String rcToken,
            @Field("order") @Nullable @Size(max = 30) String order,
            @Field("lang") @Nullable @Size(max = 2) String lang,
            @Field("error_url") @Nullable String errorUrl,
            @Field("formid") @Nullable String formid,
            @Field("ext1") @Nullable String ext1,
            @Field("ext2") @Nullable String ext2,
            @Field("ext3") @Nullable String ext3,
            @Field("ext4") @Nullable String ext4,
            @Field("sign") @NonNull String sign

    );

}
