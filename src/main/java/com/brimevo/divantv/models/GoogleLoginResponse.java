/*
 * Holds the data object of a successful reply; with no constructor or setter, data is set only by
 * field-level parsing.
 */
package com.brimevo.divantv.models;

/**
 * Success payload variant of GoogleLoginBase: {"data": {"login": ..}}.
 */
public class GoogleLoginResponse implements GoogleLoginBase {

    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
