/*
 * Drives the app with key presses through a Device and checks the screen dump's text, which starts
 * with the activity name in brackets and marks the focused item with "> ".
 */
package com.brimevo.divantv.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;

public class AuthActivityTest extends JobTest {

    // a guest's "watch later" on a movie asks to sign in; yes leads back to the enter choice
    @Test
    public void unauthorisedWatchLaterAsksToAuthorise() throws Exception {
        Device d = new Device();
        d.launch();
        // The first five keys skip onboarding and continue as a guest; the rest walk to a movie
        // and press its watch-later action.
        d.keys("down", "enter", "down", "down", "enter", "down", "down", "down", "right", "down", "enter", "right", "enter");
        // The screen is passed as the failure message, so a failing run shows what was on screen.
        assertTrue(d.screen(), d.screen().startsWith("[AuthActivity]") && d.screen().contains("> Sign in\n  Cancel"));
        d.keys("enter");
        assertTrue(d.screen(), d.screen().startsWith("[EnterActivity]") && d.screen().contains("Continue without signing in"));
    }
}
