/*
 * Covers registering from the enter choice: a new e-mail leads through a completion document to
 * the main screen, while an e-mail the stub server already holds stays on the registration screen
 * with a toast.
 */
package com.brimevo.divantv.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;

public class RegistrationActivityTest extends JobTest {

    // register, read the completion document, OK logs the new user in
    @Test
    public void registrationShowsDocumentThenLogsIn() throws Exception {
        Device d = new Device();
        d.launch();
        // This skips onboarding and picks Register, one below Sign in; the e-mail and password are
        // passed among the keys as text.
        d.keys("down", "enter", "down", "enter", "enter", "new@example.com", "enter", "secret123", "enter", "enter");
        // The document's title, its body on the next line and a focused OK must all appear.
        assertTrue(d.screen(), d.screen().contains("Registration complete\n  Welcome to Divan TV! Your account is ready.\n")
                && d.screen().contains("> OK"));
        d.keys("enter");
        assertTrue(d.screen(), d.screen().startsWith("[MainActivity]"));
    }

    @Test
    public void registeredEmailIsRefused() throws Exception {
        Device d = new Device();
        d.launch();
        // This is the same path as above but with the account the stub server already knows, so
        // only the outcome differs.
        d.keys("down", "enter", "down", "enter", "enter", "demo@example.com", "enter", "secret123", "enter", "enter");
        String screen = d.screen();
        assertTrue(screen, screen.startsWith("[RegistrationActivity]") && screen.contains("toast: This e-mail is already registered"));
    }
}
