/*
 * Supplies the authorization key, User-Agent and app version that HttpFactory attaches to
 * requests.
 */
package com.brimevo.divantv.api.retrofit;

public
interface AuthKeyGetter {
    String getAuthKey();
    String getHttpAgent();
    String getBuildVersion();
}
