// Stand-in for the Torrovo payment SDK's entry point (not served by any registry): no gateway is reached and every web sale is declined.
package com.torrovo.sdk.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import com.torrovo.sdk.callback.TorrovoWebCallback;
import com.torrovo.sdk.model.request.option.web.TorrovoWebSaleOptions;
import com.torrovo.sdk.model.request.order.product.TorrovoProductSale;
import com.torrovo.sdk.model.request.payer.TorrovoPayer;

import okhttp3.Protocol;
import okhttp3.Request;
import retrofit2.Response;

public class TorrovoSdk {
    private static final String TAG = "TorrovoSdk";

    public static void init(Application application) {
        Log.i(TAG, "init " + application.getPackageName());
    }

    public static class WebPayments {
        private static final SaleAdapter sSaleAdapter = new SaleAdapter();
        private static String sTestPaymentPage;

        public static SaleAdapter getSaleAdapter() {
            return sSaleAdapter;
        }

        /**
         * Test only: while set, a sale is answered with this payment page instead of being declined.
         */
        static void setPaymentPageForTest(String paymentPageUrl) {
            sTestPaymentPage = paymentPageUrl;
        }

        public static class SaleAdapter {

            /**
             * Answers on the main thread, like the gateway's callback: onFailure (declined) unless a test
             * set a payment page.
             */
            public void sale(TorrovoProductSale product, String url, String orderId, TorrovoPayer payer,
                             TorrovoWebSaleOptions options, final TorrovoWebCallback callback) {
                Log.i(TAG, "sale " + product + " order=" + orderId + " url=" + url + " payer=" + payer + " " + options);
                final String paymentPage = sTestPaymentPage;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (paymentPage == null) {
                            Log.i(TAG, "sale declined: no payment gateway");
                            callback.onFailure(null, new IOException("Sale declined: no payment gateway"));
                        } else {
                            callback.onResponse(null, Response.success("", new okhttp3.Response.Builder()
                                    .request(new Request.Builder().url(paymentPage).build())
                                    .protocol(Protocol.HTTP_1_1)
                                    .code(200)
                                    .message("OK")
                                    .build()));
                        }
                    }
                });
            }
        }
    }
}
