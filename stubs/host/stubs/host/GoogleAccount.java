// Stand-in for the device's Google account (the host's part): the TV has no Google Play services and Google's
// sign-in is not rebuilt, so the device answers the app's sign-in intent as its signed-in Google account would,
// with the account and its id token (the stub server's accounts/google_login takes the token).
package stubs.host;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashSet;

class GoogleAccount {

    /** The sign-in screen of Google's client library, which hands over to Google Play services on a phone. */
    static final String SIGN_IN = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";

    /** The sign-in screen's answer: the device's account. */
    static Intent signIn() {
        // Every sign-in gets this same account, where Google's screen lets the user pick one or
        // cancel.
        GoogleSignInAccount account = GoogleSignInAccount.create("tv-viewer-1", "google-id-token-tv-viewer-1",
                "viewer@gmail.com", "Viewer", null, Long.MAX_VALUE / 2000, "tv-viewer-1", new HashSet<>());
        return new Intent().putExtra("googleSignInAccount", account);
    }
}
