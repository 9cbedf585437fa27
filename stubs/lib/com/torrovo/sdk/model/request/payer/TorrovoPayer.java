// Stand-in for the Torrovo payment SDK's TorrovoPayer (not served by any registry): the base of its payer models.
package com.torrovo.sdk.model.request.payer;

public abstract class TorrovoPayer {
    protected String mFirstName;
    protected String mLastName;
    protected String mAddress;
    protected String mCountryCode;
    protected String mState;
    protected String mCity;
    protected String mZip;
    protected String mEmail;
    protected String mPhone;
    protected String mIpAddress;

    protected TorrovoPayer() {
    }

    public abstract String getFirstName();

    public abstract void setFirstName(String firstName);

    public abstract String getLastName();

    public abstract void setLastName(String lastName);

    public abstract String getAddress();

    public abstract void setAddress(String address);

    public abstract String getCountryCode();

    public abstract void setCountryCode(String countryCode);

    public abstract String getState();

    public abstract void setState(String state);

    public abstract String getCity();

    public abstract void setCity(String city);

    public abstract String getZip();

    public abstract void setZip(String zip);

    public abstract String getEmail();

    public abstract void setEmail(String email);

    public abstract String getPhone();

    public abstract void setPhone(String phone);

    public abstract String getIpAddress();

    public abstract void setIpAddress(String ipAddress);
}
