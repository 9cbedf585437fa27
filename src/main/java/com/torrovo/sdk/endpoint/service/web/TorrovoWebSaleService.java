/*
 * Declares a Retrofit call that posts a web sale as a form-encoded body to its base URL and
 * returns the response text unparsed as a String. Apart from key, payment, data, url and sign,
 * every field is nullable and is dropped from the body when null.
 */
package com.torrovo.sdk.endpoint.service.web;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TorrovoWebSaleService {

    /**
     * The two-character limits on country, state and lang and the 30-character limit on order are
     * lint hints only, so a longer value is sent as given.
     */
    @FormUrlEncoded
    @POST(".")
    Call<String> sale(
            @Field("key") @NonNull String key,
            @Field("payment") @NonNull String payment,
            @Field("data") @NonNull String data,
            @Field("url") @NonNull String url,
            @Field("order") @Nullable @Size(max = 30) String order,
            @Field("first_name") @Nullable String first_name,
            @Field("last_name") @Nullable String last_name,
            @Field("email") @Nullable String email,
            @Field("address") @Nullable String address,
            @Field("zip") @Nullable String zip,
            @Field("city") @Nullable String city,
            @Field("country") @Nullable @Size(max = 2) String country,
            @Field("state") @Nullable @Size(max = 2) String state,
            @Field("phone") @Nullable String phone,
            @Field("lang") @Nullable @Size(max = 2) String lang,
            @Field("error_url") @Nullable String error_url,
            @Field("formid") @Nullable String formid,
            @Field("ext1") @Nullable String ext1,
            @Field("ext2") @Nullable String ext2,
            @Field("ext3") @Nullable String ext3,
            @Field("ext4") @Nullable String ext4,
            @Field("sign") @NonNull String sign

    );

}
