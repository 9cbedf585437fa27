/*
 * Holds one authorization key string, which stays null until set; the getter returns exactly what
 * the setter stored.
 */
package com.brimevo.divantv.models;

public class AuthResponse {
    private String authorizationKey;

    public void setAuthorizationKey(String authorizationKey){
        this.authorizationKey=authorizationKey;
    }

    public String getAuthorizationKey() {
        return authorizationKey;
    }
}
