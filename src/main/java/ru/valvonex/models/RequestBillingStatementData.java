/*
 * Plain mutable holder for an app version, a session string and a Period, set in the constructor
 * and changeable through setters. Unlike the other models here, it has no @Value fields and no
 * base class.
 */
package ru.valvonex.models;

public class RequestBillingStatementData {

    private int mAppVersion;
    private String mSession;
    private Period mPeriod;


    public RequestBillingStatementData(int appVersion, String session, Period period) {
        mAppVersion = appVersion;
        mSession = session;
        mPeriod = period;
    }

    public String getSession() {
        return mSession;
    }

    public void setSession(String session) {
        this.mSession = session;
    }

    public Period getPeriod() {
        return mPeriod;
    }

    public void setPeriod(Period period) {
        this.mPeriod = period;
    }

    public int getAppVersion() {
        return mAppVersion;
    }

    public void setAppVersion(int appVersion) {
        this.mAppVersion = appVersion;
    }

}
