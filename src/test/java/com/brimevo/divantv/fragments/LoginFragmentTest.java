/*
 * Walks the sign-in screens through a stub Device: a password login, a wrong password, and a
 * Google sign-in that makes a new account set a password. Each case is judged by the screen that
 * follows.
 */
package com.brimevo.divantv.fragments;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;

public class LoginFragmentTest extends JobTest {

    /** The login screen, then the keys. */
    private static Device loginScreen(String... keys) throws Exception {
        Device d = new Device();
        d.launch();
        // down, enter, enter leaves the device on the login screen, and each test's own keys start
        // from there.
        d.keys("down", "enter", "enter");
        d.keys(keys);
        return d;
    }

    // demo / demo1234 through the login form opens the main menu
    @Test
    public void loginWithPasswordOpensMainMenu() throws Exception {
        Device d = loginScreen("enter", "demo", "enter", "demo1234", "enter", "enter");
        assertTrue(d.screen(), d.screen().startsWith("[MainActivity]"));
    }

    @Test
    public void wrongPasswordKeepsLoginForm() throws Exception {
        // These are the same keys as the good login with only the password changed, so staying on
        // EnterActivity with the toast can only come from the rejected password.
        Device d = loginScreen("enter", "demo", "enter", "wrong-pass", "enter", "enter");
        String screen = d.screen();
        assertTrue(screen, screen.startsWith("[EnterActivity]") && screen.contains("toast: Incorrect login or password"));
    }

    // the device's Google account answers the sign-in; a new account sets a password, then the main menu
    @Test
    public void googleSignInAsksPasswordThenOpensMainMenu() throws Exception {
        Device d = loginScreen("down", "down", "down", "enter");
        assertTrue(d.screen(), d.screen().contains("Repeat new password"));
        d.keys("enter", "google123", "enter", "google123", "enter");
        assertTrue(d.screen(), d.screen().startsWith("[MainActivity]"));
    }
}
