package com.brimevo.divantv.fragments;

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
public class LoginFragmentTest {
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

    private static Device loginScreen() throws Exception {
        Device d = new Device();
        d.launch();
        return keys(d, "down", "enter", "enter");
    }

    // J4: demo / demo1234 through the login form opens the main menu
    @Test
    public void loginWithPasswordOpensMainMenu() throws Exception {
        Device d = keys(loginScreen(), "enter", "demo", "enter", "demo1234", "enter", "enter");
        assertTrue(d.screen(), d.screen().startsWith("[MainActivity]"));
    }

    @Test
    public void wrongPasswordKeepsLoginForm() throws Exception {
        Device d = keys(loginScreen(), "enter", "demo", "enter", "wrong-pass", "enter", "enter");
        String screen = d.screen();
        assertTrue(screen, screen.startsWith("[EnterActivity]") && screen.contains("toast: Incorrect login or password"));
    }

    // J5: the device's Google account answers the sign-in; a new account sets a password, then the main menu
    @Test
    public void googleSignInAsksPasswordThenOpensMainMenu() throws Exception {
        Device d = keys(loginScreen(), "down", "down", "down", "enter");
        assertTrue(d.screen(), d.screen().contains("Repeat new password"));
        keys(d, "enter", "google123", "enter", "google123", "enter");
        assertTrue(d.screen(), d.screen().startsWith("[MainActivity]"));
    }
}
