/*
 * Writes and clears the stored session through Setting, which both login and logout go through.
 */
package com.brimevo.divantv.etc;

import android.app.Activity;
import android.content.Intent;

import com.brimevo.divantv.activity.StartActivity;

public class Auth {

    /**
     * Stores a successful login. password is null for Google logins (withGoogle true); login is
     * the account login from the server's answer.
     */
    public static void setAuthData(Activity activity, String username, String password, String login, boolean withGoogle) {
        Setting.setUsername(activity, username);
        Setting.setPassword(activity, password);
        Setting.setLoginNumber(activity, login);
        Setting.setWithGoogle(activity, withGoogle);
        // The logged-in flag is written last, after the credentials and login mode it refers to.
        Setting.setIsUserLoggined(activity, true);
    }

    /**
     * Forgets the session (login, password and auth key) and starts the app over.
     */
    public static void logout(Activity activity) {
        // Cleared through the application context, which outlives the activity finished below.
        Setting.clearSessionData(activity.getApplicationContext());
        Intent intent = new Intent(activity, StartActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to screens of the
        // old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
