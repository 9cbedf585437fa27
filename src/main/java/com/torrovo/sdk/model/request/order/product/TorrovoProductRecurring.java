/*
 * Adds a nullable id of up to 30 characters to a product, stored in the inherited mId field. The
 * constructor sets only amount and description, so the id is assigned separately through setId.
 */
package com.torrovo.sdk.model.request.order.product;

import android.annotation.SuppressLint;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

public class TorrovoProductRecurring extends TorrovoProduct {

    public TorrovoProductRecurring(@FloatRange(from = 0.0, to = 9999.990234375) float amount,
                                  @NonNull @Size(max = 30) String description) {
        super(amount, description);
    }

    @Nullable
    @SuppressLint("Range")
    @Size(max = 30)
    @Override
    public String getId() {
        // Unlike the description accessors, this reads and writes mId directly instead of
        // delegating to super.
        return mId;
    }

    @Override
    public void setId(@Nullable @Size(max = 30) String id) {
        this.mId = id;
    }

    @Override
    public String toString() {
        // Includes mId first, which the parent's string form leaves out.
        return "TorrovoProductRecurring{" +
                "mId='" + mId + '\'' +
                ", mAmount=" + mAmount +
                ", mDescription='" + mDescription + '\'' +
                '}';
    }
}
