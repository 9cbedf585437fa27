package com.brimevo.divantv.activity;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Device;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AuthActivityTest {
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

    // J8: a guest's "watch later" on a movie asks to sign in; yes leads back to the enter choice
    @Test
    public void unauthorisedWatchLaterAsksToAuthorise() throws Exception {
        Device d = new Device();
        d.launch();
        keys(d, "down", "enter", "down", "down", "enter", "down", "down", "down", "right", "down", "enter", "right", "enter");
        assertTrue(d.screen(), d.screen().startsWith("[AuthActivity]") && d.screen().contains("> Sign in\n  Cancel"));
        keys(d, "enter");
        assertTrue(d.screen(), d.screen().startsWith("[EnterActivity]") && d.screen().contains("Continue without signing in"));
    }
}
