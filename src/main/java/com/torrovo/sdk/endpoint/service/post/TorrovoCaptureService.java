package com.torrovo.sdk.endpoint.service.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.torrovo.sdk.model.response.capture.TorrovoCaptureResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <i>Capture</i> post endpoint service.
 * 캡쳐 post end point
 */
public interface TorrovoCaptureService {

    /**
     * <i>Capture</i> endpoint'e yapılan isteğin sonucunu TorrovoCaptureResponse modeline dönüştürme işlemi yapar.
     *
     * @param merchantKey TorrovoRequest`te ki merchantKey değerine tekabül eder.
     * @param action      İşlem kimliği.
     * @param capture     İşlemin başarılı olması halinde torrovo tarafından iade edilen benzersiz kimlik.
     * @return {@link TorrovoCaptureResponse}
     */
    @FormUrlEncoded
    @POST(".")
    Call<TorrovoCaptureResponse> capture(
            @Field("action") @NonNull String action,
            @Field("client_key") @NonNull String merchantKey,
            @Field("trans_id") @NonNull @Size(max = 255) String capture,
            @Field("amount") @Nullable @Size(min = 4, max = 7) String amount,
            @Field("hash") @NonNull String hash

    );

}
