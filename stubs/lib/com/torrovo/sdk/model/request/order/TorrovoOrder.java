// Stand-in for the Torrovo payment SDK's TorrovoOrder (not served by any registry): the base of its order models.
package com.torrovo.sdk.model.request.order;

import android.os.Parcel;

public abstract class TorrovoOrder {
    protected String mId;
    protected float mAmount;
    protected String mCurrencyCode;
    protected String mDescription;

    protected TorrovoOrder(float amount, String description) {
        mAmount = amount;
        mDescription = description;
    }

    protected TorrovoOrder(Parcel parcel) {
        mId = parcel.readString();
        mAmount = parcel.readFloat();
        mCurrencyCode = parcel.readString();
        mDescription = parcel.readString();
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }
}
