/*
 * Declares one Retrofit call that posts a form-encoded one-click sale to its base URL. It returns
 * the response body as a plain String and leaves any parsing to the caller.
 */
package com.torrovo.sdk.endpoint.service.web;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TorrovoWebOneClickSaleService {

    @FormUrlEncoded
    @POST(".")
    Call<String> oneClickSale(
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
