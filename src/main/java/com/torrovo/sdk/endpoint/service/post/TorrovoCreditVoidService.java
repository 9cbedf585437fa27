package com.torrovo.sdk.endpoint.service.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.torrovo.sdk.model.response.base.TorrovoBaseResponse;
import com.torrovo.sdk.model.response.credit_void.TorrovoCreditVoid;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <i>Credit Void</i> post endpoint service.
 */
public interface TorrovoCreditVoidService {

    /**
     * <i>Credit Void</i> endpoint'e yapılan isteğin sonucunu TorrovoBaseResponse<TorrovoCreditVoid> modeline dönüştürme işlemi yapar.
     *
     * @param merchantKey TorrovoRequest`te ki merchantKey değerine tekabül eder.
     * @param action      İşlem kimliği.
     * @param capture     İşlemin başarılı olması halinde torrovo tarafından iade edilen benzersiz kimlik.
     * @return {@link TorrovoBaseResponse}
     */
    @FormUrlEncoded
    @POST(".")
    Call<TorrovoBaseResponse<TorrovoCreditVoid>> creditVoid(
            @Field("action") @NonNull String action,
            @Field("client_key") @NonNull String merchantKey,
            @Field("trans_id") @NonNull @Size(max = 255) String capture,
            @Field("amount") @Nullable @Size(min = 4, max = 7) String amount,
            @Field("hash") @NonNull String hash

    );
}
