/*
 * Holds a product order line, an amount and a description, whose storage and Parcel handling live
 * in TorrovoOrder. This class adds only lint-level annotations: amount from 0.0 to 9999.990234375,
 * and a non-null description of up to 30 characters. The accessors pass straight through to the
 * superclass.
 */
package com.torrovo.sdk.model.request.order.product;

import android.annotation.SuppressLint;
import android.os.Parcel;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.torrovo.sdk.model.request.order.TorrovoOrder;

public class TorrovoProduct extends TorrovoOrder {

    /**
     * TorrovoProduct 생성자(1)
     */
    public TorrovoProduct(@FloatRange(from = 0.0, to = 9999.990234375) float amount,
                         @NonNull @Size(max = 30) String description) {
        super(amount, description);
    }

    /**
     * TorrovoProduct 생성자(2)
     */
    TorrovoProduct(Parcel parcel) {
        // Package-private, so only code in this package can rebuild a product from a Parcel; the
        // superclass defines the read order.
        super(parcel);
    }

    @NonNull
    @SuppressLint("Range")
    @Size(max = 30)
    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public void setDescription(@NonNull @Size(max = 30) String description) {
        super.setDescription(description);
    }

    @Override
    public String toString() {
        // Reads the inherited protected fields directly rather than through the getters.
        return "TorrovoProduct{" +
                "mAmount=" + mAmount +
                ", mDescription='" + mDescription + '\'' +
                '}';
    }
}
