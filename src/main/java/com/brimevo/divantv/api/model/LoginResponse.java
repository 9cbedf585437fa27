/*
 * Holds the account data returned after login; parseJSON fills a fresh instance from a JSON
 * object, reading each snake_case key into the matching field through the BaseRequest helpers, and
 * the getters and setters expose the fields one by one.
 */
package com.brimevo.divantv.api.model;

import com.brimevo.divantv.api.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse {
    /**
     * String fields start as "" so a default instance returns empty strings rather than null; the
     * full constructor and the setters store whatever they get, including null.
     */
    private String clientId = "";
    private String login = "";
    private String email = "";
    private String phone = "";
    /**
     * balance is kept as text and is never parsed to a number here.
     */
    private String balance = "";
    private String langCode = "";
    private String firstName = "";
    private String lastName = "";
    private String dealerId = "";

    /**
     * Boolean flags default to false and are read with tryGetBoolean.
     */
    private boolean isOnhold = false;

    /**
     * Held as an int and read with tryGetInt, while RegistrationResponse keeps the same key as a
     * String.
     */
    private int lastLoginTs = 0;
    private String lastDeviceCode = "";
    /**
     * created and modified are kept as raw strings, with no date parsing in this class.
     */
    private String created = "";
    private String modified = "";
    /**
     * Stored as received; nothing here checks or opens it.
     */
    private String paymentUrl = "";
    private boolean disablePushNotifications = false;
    private boolean isAdultPasswordExists = false;

    public LoginResponse() {
    }

    /**
     * Assigns every field in parameter order with no checks, so argument order must match exactly;
     * with seventeen parameters, many of them Strings, swapping two compiles silently.
     */
    public LoginResponse(String clientId, String login, String email, String phone, String balance, String langCode,
                         String firstName, String lastName, String dealerId, boolean isOnhold,
                         int lastLoginTs, String lastDeviceCode, String created, String modified,
                         String paymentUrl, boolean disablePushNotifications, boolean isAdultPasswordExists) {
        this.clientId = clientId;
        this.login = login;
        this.email = email;
        this.phone = phone;
        this.balance = balance;
        this.langCode = langCode;
        this.firstName = firstName;
        this.lastName = lastName;
        this.dealerId = dealerId;
        this.isOnhold = isOnhold;
        this.lastLoginTs = lastLoginTs;
        this.lastDeviceCode = lastDeviceCode;
        this.created = created;
        this.modified = modified;
        this.paymentUrl = paymentUrl;
        this.disablePushNotifications = disablePushNotifications;
        this.isAdultPasswordExists = isAdultPasswordExists;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public boolean isOnhold() {
        return isOnhold;
    }

    /**
     * Named setOnhold to pair with the isOnhold getter in bean style; it writes the isOnhold
     * field.
     */
    public void setOnhold(boolean onhold) {
        isOnhold = onhold;
    }

    public int getLastLoginTs() {
        return lastLoginTs;
    }

    public void setLastLoginTs(int lastLoginTs) {
        this.lastLoginTs = lastLoginTs;
    }

    public String getLastDeviceCode() {
        return lastDeviceCode;
    }

    public void setLastDeviceCode(String lastDeviceCode) {
        this.lastDeviceCode = lastDeviceCode;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public boolean isDisablePushNotifications() {
        return disablePushNotifications;
    }

    public void setDisablePushNotifications(boolean disablePushNotifications) {
        this.disablePushNotifications = disablePushNotifications;
    }

    public boolean isAdultPasswordExists() {
        return isAdultPasswordExists;
    }

    /**
     * Writes isAdultPasswordExists; like setOnhold, the setter drops the is prefix.
     */
    public void setAdultPasswordExists(boolean adultPasswordExists) {
        isAdultPasswordExists = adultPasswordExists;
    }

    /**
     * Creates a new instance and overwrites all seventeen fields from the given object; it
     * declares JSONException, so callers must handle it, and each call returns a separate object
     * unaffected by earlier parses.
     */
    public static LoginResponse parseJSON(JSONObject jsonObj) throws JSONException {
        LoginResponse loginResponse = new LoginResponse();

        // Keys are snake_case forms of the field names, such as client_id for clientId; a key
        // renamed on the server side must be renamed here too.
        loginResponse.clientId = BaseRequest.tryGetStrNotNull(jsonObj, "client_id");
        loginResponse.login = BaseRequest.tryGetStrNotNull(jsonObj, "login");
        loginResponse.login = BaseRequest.tryGetStrNotNull(jsonObj, "login");
        loginResponse.email = BaseRequest.tryGetStrNotNull(jsonObj, "email");
        loginResponse.phone = BaseRequest.tryGetStrNotNull(jsonObj, "phone");
        loginResponse.balance = BaseRequest.tryGetStrNotNull(jsonObj, "balance");
        loginResponse.langCode = BaseRequest.tryGetStrNotNull(jsonObj, "lang_code");
        loginResponse.firstName = BaseRequest.tryGetStrNotNull(jsonObj, "first_name");
        loginResponse.lastName = BaseRequest.tryGetStrNotNull(jsonObj, "last_name");
        loginResponse.dealerId = BaseRequest.tryGetStrNotNull(jsonObj, "dealer_id");
        // is_onhold, disable_push_notifications and is_adult_password_exists are the only keys
        // read with tryGetBoolean.
        loginResponse.isOnhold = BaseRequest.tryGetBoolean(jsonObj, "is_onhold");
        // last_login_ts is the only key read as an int here.
        loginResponse.lastLoginTs = BaseRequest.tryGetInt(jsonObj, "last_login_ts");
        loginResponse.lastDeviceCode = BaseRequest.tryGetStrNotNull(jsonObj, "last_device_code");
        loginResponse.created = BaseRequest.tryGetStrNotNull(jsonObj, "created");
        loginResponse.modified = BaseRequest.tryGetStrNotNull(jsonObj, "modified");
        loginResponse.paymentUrl = BaseRequest.tryGetStrNotNull(jsonObj, "payment_url");
        loginResponse.disablePushNotifications = BaseRequest.tryGetBoolean(jsonObj, "disable_push_notifications");
        loginResponse.isAdultPasswordExists = BaseRequest.tryGetBoolean(jsonObj, "is_adult_password_exists");

        return loginResponse;
    }
}
