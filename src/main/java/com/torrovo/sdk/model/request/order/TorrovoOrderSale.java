/*
 * One-time sale order carrying an id and a three-character currency code alongside the amount and
 * description kept by TorrovoOrder; the constructor passes amount and description up, then fills
 * the inherited id and currency fields that the overridden accessors and toString read.
 */
package com.torrovo.sdk.model.request.order;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Size;

/**
 * Implementation of order for one time payment.
 */
public class TorrovoOrderSale extends TorrovoOrder {

    @SuppressWarnings("ConstructorWithTooManyParameters")
    public TorrovoOrderSale(@NonNull @Size(max = 255) final String mId,
                           @FloatRange(from = 0, to = 9999.99f) final float amount,
                           @NonNull @Size(3) final String mCurrencyCode,
                           @NonNull @Size(max = 1024) final String description) {
        // The id and currency are assigned only after the superclass constructor returns, so these
        // values replace anything it put in those fields.
        super(amount, description);

        this.mId = mId;
        this.mCurrencyCode = mCurrencyCode;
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
    @NonNull
    @Size(3)
    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    @Override
    public void setCurrencyCode(@NonNull @Size(3) final String mCurrencyCode) {
        this.mCurrencyCode = mCurrencyCode;
    }

    @Override
    public String toString() {
        // The string fields are wrapped in single quotes, so an empty id or currency code still
        // shows up as '' rather than vanishing.
        return "TorrovoOrderSale{" +
                "mId='" + mId + '\'' + ", " +
                "mAmount=" + mAmount + ", " +
                "mCurrencyCode='" + mCurrencyCode + '\'' + ", " +
                "mDescription='" + mDescription + '\'' +
                '}';
    }
}
