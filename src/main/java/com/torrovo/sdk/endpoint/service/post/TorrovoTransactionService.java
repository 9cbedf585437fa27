package com.torrovo.sdk.endpoint.service.post;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.torrovo.sdk.model.response.base.TorrovoBaseResponse;
import com.torrovo.sdk.model.response.transaction.TorrovoTransactionDetails;
import com.torrovo.sdk.model.response.transaction.TorrovoTransactionStatus;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <i>Transaction</i> post endpoint service.
 */
public interface TorrovoTransactionService {

    /**
     * <i>Transaction Details</i> endpoint'e yapılan isteğin performansı sonrasında ki sonucu
     * TorrovoBaseResponse<TorrovoTransactionDetails> modeline dönüştürme işlemi yapar.
     *
     * @param merchantKey TorrovoRequest`te ki merchantKey değerine tekabül eder.
     * @param action      İşlem kimliği.
     * @param uniqueKey   Her trasaction işleminin ID değeri.
     * @return {@link TorrovoBaseResponse}
     */
    @FormUrlEncoded
    @POST(".")
    Call<TorrovoBaseResponse<TorrovoTransactionDetails>> getDetails(
            @Field("action") @NonNull String action,
            @Field("client_key") @NonNull String merchantKey,
            @Field("trans_id") @NonNull @Size(max = 255) String uniqueKey,
            @Field("hash") @NonNull String hash

    );

    /**
     * <i>Transaction Status</i> endpoint'e yapılan isteğin performansı sonrasında ki sonucu
     * TorrovoBaseResponse<TorrovoTransactionStatus> modeline dönüştürme işlemi yapar.
     *
     * @param merchantKey TorrovoRequest`te ki merchantKey değerine tekabül eder.
     * @param action      İşlem kimliği.
     * @param uniqueKey   Her trasaction işleminin ID değeri.
     * @return {@link TorrovoBaseResponse}
     */
    @FormUrlEncoded
    @POST(".")
    Call<TorrovoBaseResponse<TorrovoTransactionStatus>> getStatus(
            @Field("action") @NonNull String action,
            @Field("client_key") @NonNull String merchantKey,
            @Field("trans_id") @NonNull @Size(max = 255) String uniqueKey,
            @Field("hash") @NonNull String hash

    );

}
