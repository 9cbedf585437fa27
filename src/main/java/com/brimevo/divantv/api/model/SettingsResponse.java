/*
 * Maps the account profile JSON onto plain fields that the settings screen reads; parseJSON is the
 * only place that fills them.
 */
package com.brimevo.divantv.api.model;

import com.brimevo.divantv.api.BaseRequest;

import org.json.JSONObject;

/**
 * The account profile, with the fields the settings screen shows.
 */
public class SettingsResponse {
    /**
     * Balance is kept as the server's string with no number parsing, so the screen shows it
     * exactly as sent.
     */
    private String balance = "";
    private String login = "";
    private String firstName = "";
    private String email = "";
    private String phone = "";
    /**
     * Both flags are false on a new instance and are overwritten by parseJSON.
     */
    private boolean isPhoneValid;
    private boolean isAdultPasswordExists;

    public String getBalance() {
        return balance;
    }

    public String getLogin() {
        return login;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isPhoneValid() {
        return isPhoneValid;
    }

    public boolean isAdultPasswordExists() {
        return isAdultPasswordExists;
    }

    /**
     * Maps the snake_case server keys one to one onto the fields, e.g. "first_name" to firstName
     * and "is_phone_valid" to isPhoneValid; what a missing key yields is left to the BaseRequest
     * helpers.
     */
    public static SettingsResponse parseJSON(JSONObject jsonObj) {
        SettingsResponse settingsResponse = new SettingsResponse();
        settingsResponse.balance = BaseRequest.tryGetStrNotNull(jsonObj, "balance");
        settingsResponse.login = BaseRequest.tryGetStrNotNull(jsonObj, "login");
        settingsResponse.firstName = BaseRequest.tryGetStrNotNull(jsonObj, "first_name");
        settingsResponse.email = BaseRequest.tryGetStrNotNull(jsonObj, "email");
        settingsResponse.phone = BaseRequest.tryGetStrNotNull(jsonObj, "phone");
        settingsResponse.isPhoneValid = BaseRequest.tryGetBoolean(jsonObj, "is_phone_valid");
        settingsResponse.isAdultPasswordExists = BaseRequest.tryGetBoolean(jsonObj, "is_adult_password_exists");
        return settingsResponse;
    }
}
