package com.torrovo.sdk.endpoint.service.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.torrovo.sdk.model.response.sale.TorrovoSaleResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <i>Recurring Sale</i> post endpoint service.
 */
public interface TorrovoRecurringService {

    /**
     * <i>Recurring Sale</i> endpoint'e yapılan isteğin performansı sonrasında ki sonucu
     * TorrovoSaleResponse modeline dönüştürme işlemi yapar.
     *
     * @param merchantKey TorrovoRequest`te ki merchantKey değerine tekabül eder.
     * @param action      İşlem kimliği.
     * @param orderId     Her trasaction işleminin ID değeri.
     * @param orderAmount Siparişin toplam tutarı.
     * @return {@link TorrovoSaleResponse}
     */
    @FormUrlEncoded
    @POST(".")
    Call<TorrovoSaleResponse> recurring(
            @Field("action") @NonNull String action,
            @Field("async") @Nullable String async,
            @Field("client_key") @NonNull String merchantKey,

            @Field("order_id") @NonNull @Size(max = 255) String orderId,
            @Field("order_amount") @Nullable @Size(min = 4, max = 7) String orderAmount,
            @Field("order_description") @NonNull @Size(max = 1024) String orderDescription,
            @Field("recurring_first_trans_id") @NonNull @Size(max = 255) String recurringFirstTransId,
            @Field("recurring_token") @NonNull String recurringToken,
            @Field("hash") @NonNull String hash,
            @Field("auth") @Nullable String auth

    );

}
