/*
 * Holds the account record returned by registration, with more fields than the login reply plus a
 * slot for an error message; parseJSON fills everything except that slot from snake_case JSON keys
 * via the BaseRequest helpers, while the one-argument constructor builds an error-only instance.
 */
package com.brimevo.divantv.api.model;

import com.brimevo.divantv.api.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationResponse {
    /**
     * All String fields default to "" and all booleans to false, so an error-only instance still
     * returns empty strings for the account fields.
     */
    private String id = "";
    private String clientId = "";
    private String login = "";
    private String email = "";
    private String phone = "";
    /**
     * role is kept as plain text; nothing here maps it to a fixed set of values.
     */
    private String role = "";
    private String balance = "";
    private String langCode = "";
    private String firstName = "";
    private String lastName = "";
    private String countryId = "";
    private String cityId = "";
    private String dealerId = "";
    private boolean isActive = false;
    private boolean isOnhold = false;
    private boolean isPhoneValid = false;
    private boolean isDebug = false;
    /**
     * Stored as text exactly as received; this class does nothing else with it.
     */
    private String videoAccessPass = "";
    /**
     * Unlike LoginResponse, last_login_ts is kept as a String here, so the two classes cannot
     * share the value without conversion.
     */
    private String lastLoginTs = "";
    private String lastDeviceCode = "";
    private String created = "";
    private String modified = "";
    /**
     * parseJSON never reads this from JSON; it is set only through the one-argument constructor or
     * setErrorMessage, so a parsed instance keeps "".
     */
    private String errorMessage = "";

    public RegistrationResponse() {
    }

    /**
     * Builds an error-only instance: every account field keeps its empty default and only
     * errorMessage is set.
     */
    public RegistrationResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Takes twenty-two values in field order up to modified, with no errorMessage parameter, so
     * errorMessage stays ""; nulls are stored as passed.
     */
    public RegistrationResponse(String id, String clientId, String login, String email,
                                String phone, String role, String balance, String langCode,
                                String firstName, String lastName, String countryId, String cityId,
                                String dealerId, boolean isActive, boolean isOnhold,
                                boolean isPhoneValid, boolean isDebug, String videoAccessPass,
                                String lastLoginTs, String lastDeviceCode, String created,
                                String modified) {
        this.id = id;
        this.clientId = clientId;
        this.login = login;
        this.email = email;
        this.phone = phone;
        this.role = role;
        this.balance = balance;
        this.langCode = langCode;
        this.firstName = firstName;
        this.lastName = lastName;
        this.countryId = countryId;
        this.cityId = cityId;
        this.dealerId = dealerId;
        // Four boolean flags follow in the order isActive, isOnhold, isPhoneValid, isDebug;
        // swapping two of them still compiles.
        this.isActive = isActive;
        this.isOnhold = isOnhold;
        this.isPhoneValid = isPhoneValid;
        this.isDebug = isDebug;
        this.videoAccessPass = videoAccessPass;
        this.lastLoginTs = lastLoginTs;
        this.lastDeviceCode = lastDeviceCode;
        this.created = created;
        this.modified = modified;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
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

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    /**
     * Bean-style pair: the field isActive is read with isActive() and written with setActive.
     */
    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isOnhold() {
        return isOnhold;
    }

    public void setOnhold(boolean onhold) {
        isOnhold = onhold;
    }

    public boolean isPhoneValid() {
        return isPhoneValid;
    }

    public void setPhoneValid(boolean phoneValid) {
        isPhoneValid = phoneValid;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getVideoAccessPass() {
        return videoAccessPass;
    }

    public void setVideoAccessPass(String videoAccessPass) {
        this.videoAccessPass = videoAccessPass;
    }

    public String getLastLoginTs() {
        return lastLoginTs;
    }

    public void setLastLoginTs(String lastLoginTs) {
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

    /**
     * Empty for any instance made by parseJSON or the full constructor, unless the setter changes
     * it later.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Placed after the errorMessage accessors but pairs with getModified; method order has no
     * effect.
     */
    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * Returns a fresh instance with its twenty-two account fields overwritten from the object;
     * errorMessage is left alone, and JSONException passes to the caller.
     */
    public static RegistrationResponse parseJSON(JSONObject jsonObj) throws JSONException {
        RegistrationResponse registrationResponse = new RegistrationResponse();

        // Each key is the snake_case form of its field, such as country_id for countryId and
        // video_access_pass for videoAccessPass.
        registrationResponse.id = BaseRequest.tryGetStrNotNull(jsonObj, "id");
        registrationResponse.clientId = BaseRequest.tryGetStrNotNull(jsonObj, "client_id");
        registrationResponse.login = BaseRequest.tryGetStrNotNull(jsonObj, "login");
        registrationResponse.login = BaseRequest.tryGetStrNotNull(jsonObj, "login");
        registrationResponse.email = BaseRequest.tryGetStrNotNull(jsonObj, "email");
        registrationResponse.phone = BaseRequest.tryGetStrNotNull(jsonObj, "phone");
        registrationResponse.role = BaseRequest.tryGetStrNotNull(jsonObj, "role");
        registrationResponse.balance = BaseRequest.tryGetStrNotNull(jsonObj, "balance");
        registrationResponse.langCode = BaseRequest.tryGetStrNotNull(jsonObj, "lang_code");
        registrationResponse.firstName = BaseRequest.tryGetStrNotNull(jsonObj, "first_name");
        registrationResponse.lastName = BaseRequest.tryGetStrNotNull(jsonObj, "last_name");
        // country_id and city_id are kept as strings here, not parsed to numbers.
        registrationResponse.countryId = BaseRequest.tryGetStrNotNull(jsonObj, "country_id");
        registrationResponse.cityId = BaseRequest.tryGetStrNotNull(jsonObj, "city_id");
        registrationResponse.dealerId = BaseRequest.tryGetStrNotNull(jsonObj, "dealer_id");
        // Only the four flags use tryGetBoolean; every other key here goes through
        // tryGetStrNotNull.
        registrationResponse.isActive = BaseRequest.tryGetBoolean(jsonObj, "is_active");
        registrationResponse.isOnhold = BaseRequest.tryGetBoolean(jsonObj, "is_onhold");
        registrationResponse.isPhoneValid = BaseRequest.tryGetBoolean(jsonObj, "is_phone_valid");
        registrationResponse.isDebug = BaseRequest.tryGetBoolean(jsonObj, "is_debug");
        registrationResponse.videoAccessPass = BaseRequest.tryGetStrNotNull(jsonObj, "video_access_pass");
        // Read as a string to match the String field; LoginResponse reads this same key with
        // tryGetInt instead.
        registrationResponse.lastLoginTs = BaseRequest.tryGetStrNotNull(jsonObj, "last_login_ts");
        registrationResponse.lastDeviceCode = BaseRequest.tryGetStrNotNull(jsonObj, "last_device_code");
        registrationResponse.created = BaseRequest.tryGetStrNotNull(jsonObj, "created");
        // modified is the last key read; a new field needs its own line here as well as a field
        // and accessors.
        registrationResponse.modified = BaseRequest.tryGetStrNotNull(jsonObj, "modified");

        return registrationResponse;
    }
}
