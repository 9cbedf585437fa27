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
 * <i>Sale</i> post endpoint service.
 */
public interface TorrovoSaleService {

    /**
     * <i>Sale</i> endpoint'e yapılan isteğin performansı sonrasında ki sonucu
     * TorrovoSaleResponse modeline dönüştürme işlemi yapar.
     *
     * @param merchantKey                  TorrovoRequest`te ki merchantKey değerine tekabül eder.
     * @param action                       İşlem kimliği.
     * @param orderId                      Her trasaction işleminin ID değeri.
     * @param orderAmount                  Siparişin toplam tutarı.
     * @param orderCurrency                Sipariş için uygulanan para birimi. Üç karakter boyutunda olmalıdır.
     * @param orderDescription             Sipariş açıklaması. (Maksimum 1024 karakter büyüklüğündedir.)
     * @param creditCardNumber             Ödeme yapacak kişinin kredi kartı numarası. 12 ile 19 karakter arası olmalıdır.
     * @param creditCardExpMonth           Kredi kartının son kullanma tarihinin ayı. İki karakter boyutunda olmalıdır. (Zorunludur.)
     * @param creditCardExpYear            Kredi kartının son kullanma tarihinin yılı. Dört karakter boyutunda olmalıdır.
     * @param creditCardCvrc               Kredi kartının güvenlik kodu. Üç veya dört karakter boyutunda olmalıdır.
     * @param payerName                    Ödemeyi yapacak kişinin adı. Maksimum 32 karakter olmalıdır. (Zorunludur.)
     * @param payerLastName                Ödemeyi yapacak kişinin soyadı. Maksimum 32 karakter olmalıdır. (Zorunludur.)
     * @param payerAddress                 Ödeme yapacak kişinin adresi. Maksimum 255 karakter olmalıdır. (Zorunludur.)
     * @param payerCity                    Ödeme yapacak kişinin yaşadığı şehir. (Zorunludur.)
     * @param payerZip                     Ödeme yapacak kişinin yaşadığı şehrin posta kodu. (Zorunludur.)
     * @param payerCountry                 Ödeme yapacak kişinin yaşadığı ülkenin iki harfli kodu.
     * @param payerState                   Ödeme yapacak kişinin yaşadığı eyaletin iki harfli kodu.
     * @param payerEmail                   Ödeme yapacak kişinin e-posta adresi.
     * @param payerPhone                   Ödeme yapacak kişinin telefon numarası.
     * @param payerIp                      Ödeme yapacak kişinin IP adresi.
     * @param asynchronous                 Async değeri.
     * @param recurringCustomParameter     Recurring moda dair.
     * @return {@link TorrovoSaleResponse}
     */
    @FormUrlEncoded
    @POST(".")
    Call<TorrovoSaleResponse> sale(
            @Field("action") @NonNull String action,
            @Field("client_key") @NonNull String merchantKey,

            @Field("order_id") @NonNull @Size(max = 255) String orderId,
            @Field("order_amount") @NonNull @Size(min = 4, max = 7) String orderAmount,
            @Field("order_currency") @NonNull @Size(3) String orderCurrency,
            @Field("order_description") @NonNull @Size(max = 1024) String orderDescription,

            @Field("card_number") @NonNull @Size(min = 12, max = 19) String creditCardNumber,
            @Field("card_exp_month") @NonNull @Size(2) String creditCardExpMonth,
            @Field("card_exp_year") @NonNull @Size(4) String creditCardExpYear,
            @Field("card_cvv2") @NonNull @Size(min = 3, max = 4) String creditCardCvrc,

            @Field("payer_first_name") @NonNull @Size(max = 32) String payerName,
            @Field("payer_last_name") @NonNull @Size(max = 32) String payerLastName,
            @Field("payer_address") @NonNull @Size(max = 255) String payerAddress,
            @Field("payer_country") @Size(2) String payerCountry,
            @Field("payer_state") @NonNull @Size(2) String payerState,
            @Field("payer_city") @NonNull @Size(max = 32) String payerCity,
            @Field("payer_zip") @NonNull @Size(max = 32) String payerZip,
            @Field("payer_email") @NonNull @Size(max = 256) String payerEmail,
            @Field("payer_phone") @NonNull @Size(max = 32) String payerPhone,
            @Field("payer_ip") @NonNull @Size(min = 7, max = 45) String payerIp,
            @Field("hash") @NonNull String hash,
            @Field("async") @Nullable String asynchronous,
            @Field("channel_id") @Nullable @Size(max = 16) String channelId,
            @Field("term_url_3ds") @Nullable @Size(max = 1024) String termUrl_3ds,
            @Field("recurring_init") @Nullable String recurringCustomParameter,
            @Field("auth") @Nullable String auth

    );

}
