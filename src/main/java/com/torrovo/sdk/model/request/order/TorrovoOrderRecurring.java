/*
 * Recurring-payment order that adds a caller-supplied id to the amount and description kept by
 * TorrovoOrder; the id and those values live in inherited fields that the accessors and toString
 * read directly.
 */
package com.torrovo.sdk.model.request.order;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Size;

public class TorrovoOrderRecurring extends TorrovoOrder {

    /**
     * Size and FloatRange are lint hints only, so nothing at runtime rejects an over-long id or an
     * amount above 9999.99.
     */
    public TorrovoOrderRecurring(@NonNull @Size(max = 255) final String mId,
                                @FloatRange(from = 0, to = 9999.99f) final float amount,
                                @NonNull @Size(max = 1024) final String description) {
        super(amount, description);
        this.mId = mId;
    }

    @Override
    @NonNull
    @Size(max = 255)
    public String getId() {
        return mId;
    }

    @Override
    public void setId(@NonNull @Size(max = 255) final String mId) {
        this.mId = mId;
    }

    @Override
    public String toString() {
        return "TorrovoOrderRecurring{" +
                "mId='" + mId + '\'' + ", " +
                "mAmount=" + mAmount + ", " +
                "mDescription='" + mDescription + '\'' +
                '}';
    }
}
