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
public class RestorePassActivityTest {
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

    // J7: e-mail, the code the server sent, a new password; then the app logs in with it
    @Test
    public void restoreWithEmailedCodeLogsInWithNewPassword() throws Exception {
        Device d = new Device();
        d.launch();
        keys(d, "down", "enter", "enter", "down", "down", "down", "down", "enter");
        keys(d, "enter", "demo@example.com", "enter");
        assertTrue(d.screen(), d.screen().contains("A code has been sent to your e-mail"));
        keys(d, "enter", "enter", server.getResetCode("demo@example.com"), "enter", "newpass99", "enter", "newpass99", "enter");
        assertTrue(d.screen(), d.screen().startsWith("[MainActivity]"));
    }
}
