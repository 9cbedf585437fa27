package com.brimevo.divantv.api.model;

import com.brimevo.divantv.api.BaseRequest;

import org.json.JSONObject;

/**
 * The account profile; only the balance is read.
 */
public class SettingsResponse {
    private String balance = "";

    public String getBalance() {
        return balance;
    }

    public static SettingsResponse parseJSON(JSONObject jsonObj) {
        SettingsResponse settingsResponse = new SettingsResponse();
        settingsResponse.balance = BaseRequest.tryGetStrNotNull(jsonObj, "balance");
        return settingsResponse;
    }
}
