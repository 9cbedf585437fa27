// Stand-in for the Torrovo payment SDK's TorrovoProductSale (not served by any registry): the product of a one time web sale.
package com.torrovo.sdk.model.request.order.product;

public class TorrovoProductSale extends TorrovoProduct {

    public TorrovoProductSale(float amount, String description) {
        super(amount, description);
    }

    @Override
    public String toString() {
        return "TorrovoProductSale{" +
                "mAmount=" + mAmount +
                ", mCurrencyCode='" + mCurrencyCode + '\'' +
                ", mDescription='" + mDescription + '\'' +
                '}';
    }
}
