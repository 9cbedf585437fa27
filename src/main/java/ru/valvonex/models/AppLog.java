/*
 * Describes one logged request and its response: when and how the request was sent, to which URL
 * and with which parameters, and what code, message and time came back. Every setter returns this,
 * so a record can be filled in one chained expression. getContentValues turns the record into
 * database columns, and toString turns it into a tab-separated line.
 */
package ru.valvonex.models;

import android.content.ContentValues;

import ru.valvonex.utils.DateUtils;

public class AppLog {


    /**
     * String constants for the requestType field.
     */
    public static final class RequestType {
        public static final String MAPI = "mapi";
        public static final String LIGHT_SERVER = "light_server";
        public static final String ERROR = "error";
        public static final String LOG = "log";
    }

    /**
     * A zero number or a null string counts as unset, and toString leaves such fields out.
     */
    protected long requestDate;
    protected String requestType;
    protected String httpMethod;
    protected String requestUrl;
    protected String params;
    protected int responseCode;
    protected String responseMessage;
    protected long responseTime;


    public AppLog setRequestDate(long requestDate) {
        this.requestDate = requestDate;
        return this;
    }

    public long getRequestDate() {
        return requestDate;
    }

    public AppLog setRequestType(String requestType) {
        this.requestType = requestType;

        return this;
    }

    public String getRequestType() {
        return requestType;
    }


    public AppLog setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public AppLog setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public AppLog setParams(String params) {
        this.params = params;
        return this;
    }

    public String getParams() {
        return params;
    }


    public AppLog setResponseCode(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public int getResponseCode() {
        return responseCode;
    }


    public AppLog setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
        return this;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public AppLog setResponseTime(long responseTime) {
        this.responseTime = responseTime;
        return this;
    }

    public long getResponseTime() {
        return responseTime;
    }

    /**
     * The record as one table_app_log row, in the columns IviAppLog reads back.
     */
    public ContentValues getContentValues(){
        ContentValues values = new ContentValues();
        values.put("request_date", requestDate);
        values.put("request_type", requestType);
        values.put("http_method", httpMethod);
        values.put("request_url", requestUrl);
        values.put("request_params", params);
        values.put("response_code", responseCode);
        values.put("response_message", responseMessage);
        values.put("response_date", responseTime);
        return values;
    }

    @Override
    public String toString() {
        // Each set field is followed by a tab and unset fields are omitted. responseTime comes
        // last and gets no tab, and requestDate is formatted through DateUtils. E.g. type "mapi",
        // method "GET", code 200 and the rest unset give "mapi\tGET\t200\t".
        return (requestDate == 0 ? "" : DateUtils.formatIviDate(requestDate) + "\t")
                + (requestType == null ? "" : requestType + "\t")
                + (httpMethod == null ? "" : httpMethod + "\t")
                + (requestUrl == null ? "" : requestUrl + "\t")
                + (params == null ? "" : params + "\t")
                + (responseCode == 0 ? "" : responseCode + "\t")
                + (responseMessage == null ? "" : responseMessage + "\t")
                + (responseTime == 0 ? "" : responseTime);
    }
}
