package com.brimevo.divantv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Device;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class RegistrationActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Device.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Device keys(Device d, String... keys) throws Exception {
        for (String k : keys) {
            d.input(k);
        }
        return d;
    }

    // J6: register, read the completion document, OK logs the new user in
    @Test
    public void registrationShowsDocumentThenLogsIn() throws Exception {
        Device d = new Device();
        d.launch();
        keys(d, "down", "enter", "down", "enter", "enter", "new@example.com", "enter", "secret123", "enter", "enter");
        assertTrue(d.screen(), d.screen().contains("Registration complete\n  Welcome to Divan TV! Your account is ready.\n")
                && d.screen().contains("> OK"));
        keys(d, "enter");
        assertTrue(d.screen(), d.screen().startsWith("[MainActivity]"));
    }

    @Test
    public void registeredEmailIsRefused() throws Exception {
        Device d = new Device();
        d.launch();
        keys(d, "down", "enter", "down", "enter", "enter", "demo@example.com", "enter", "secret123", "enter", "enter");
        String screen = d.screen();
        assertTrue(screen, screen.startsWith("[RegistrationActivity]") && screen.contains("toast: This e-mail is already registered"));
        assertEquals(1, ShadowToast.shownToastCount()); // told once
    }
}
