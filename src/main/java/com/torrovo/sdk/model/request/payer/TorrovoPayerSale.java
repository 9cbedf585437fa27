/*
 * Holds a sale payer's ten string details, stored in fields inherited from TorrovoPayer. Each
 * accessor here adds a non-null and length contract through androidx annotations, which lint
 * checks but nothing enforces at run time. The public constructor fills all ten fields at once.
 * Each setter then replaces one value as given, with no trimming or validation.
 */
package com.torrovo.sdk.model.request.payer;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

public class TorrovoPayerSale extends TorrovoPayer {

    /**
     * Private, so outside code cannot create a sale payer without supplying all ten values.
     */
    private TorrovoPayerSale() {
        super();
    }

    /**
     * Class constructor specifying sale payer Object attributes.
     */
    public TorrovoPayerSale(@NonNull @Size(max = 32) String firstName,
                           @NonNull @Size(max = 32) String lastName,
                           @NonNull @Size(max = 255) String address,
                           @NonNull @Size(value = 2) String countryCode,
                           @NonNull @Size(value = 2) String state,
                           @NonNull @Size(max = 32) String city,
                           @NonNull @Size(max = 32) String zip,
                           @NonNull @Size(max = 256) String email,
                           @NonNull @Size(max = 32) String phone,
                           @NonNull @Size(min = 7, max = 45) String ipAddress) {
        // Plain assignments with no checks. A 40-character first name would be stored unchanged
        // even though the annotation says 32 at most.
        mFirstName = firstName;
        mLastName = lastName;
        mAddress = address;
        // Country code and state must both be exactly two characters, per @Size(value = 2).
        mCountryCode = countryCode;
        mState = state;
        mCity = city;
        mZip = zip;
        mEmail = email;
        mPhone = phone;
        mIpAddress = ipAddress;
    }

    @NonNull
    @Size(max = 32)
    @Override
    public String getFirstName() {
        return mFirstName;
    }

    @Override
    public void setFirstName(@NonNull @Size(max = 32) String firstName) {
        this.mFirstName = firstName;
    }

    @NonNull
    @Size(max = 32)
    @Override
    public String getLastName() {
        return mLastName;
    }

    @Override
    public void setLastName(@NonNull @Size(max = 32) String lastName) {
        this.mLastName = lastName;
    }

    @NonNull
    @Size(max = 255)
    @Override
    public String getAddress() {
        return mAddress;
    }

    @Override
    public void setAddress(@NonNull @Size(max = 255) String address) {
        this.mAddress = address;
    }

    @NonNull
    @Size(value = 2)
    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public void setCountryCode(@NonNull @Size(value = 2) String country) {
        // The parameter is named country but writes mCountryCode, under the same two-character
        // contract as the constructor.
        this.mCountryCode = country;
    }

    @NonNull
    @Size(value = 2)
    @Override
    public String getState() {
        return mState;
    }

    @Override
    public void setState(@NonNull @Size(value = 2) String state) {
        this.mState = state;
    }

    @NonNull
    @Size(max = 32)
    @Override
    public String getCity() {
        return mCity;
    }

    @Override
    public void setCity(@NonNull @Size(max = 32) String city) {
        this.mCity = city;
    }

    @NonNull
    @Size(max = 32)
    @Override
    public String getZip() {
        return mZip;
    }

    @Override
    public void setZip(@NonNull @Size(max = 32) String zip) {
        this.mZip = zip;
    }

    /**
     * The email limit is 256 characters, one more than the 255 allowed for address.
     */
    @NonNull
    @Size(max = 256)
    @Override
    public String getEmail() {
        return mEmail;
    }

    @Override
    public void setEmail(@NonNull @Size(max = 256) String email) {
        this.mEmail = email;
    }

    @NonNull
    @Size(max = 32)
    @Override
    public String getPhone() {
        return mPhone;
    }

    @Override
    public void setPhone(@NonNull @Size(max = 32) String phone) {
        this.mPhone = phone;
    }

    @NonNull
    @Size(min = 7, max = 45)
    @Override
    public String getIpAddress() {
        return mIpAddress;
    }

    @Override
    public void setIpAddress(@NonNull @Size(min = 7, max = 45) String ipAddress) {
        this.mIpAddress = ipAddress;
    }

    @Override
    public String toString() {
        // Labels the output TorrovoPayer rather than the subclass name, and prints every field in
        // full.
        return "TorrovoPayer{" +
                "mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mCountryCode='" + mCountryCode + '\'' +
                ", mState='" + mState + '\'' +
                ", mCity='" + mCity + '\'' +
                ", mZip='" + mZip + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mPhone='" + mPhone + '\'' +
                ", mIpAddress='" + mIpAddress + '\'' +
                '}';
    }
}
