package com.brimevo.divantv.activity.cabinet;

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
public class ChannelDetailsActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Device.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void keys(Device d, String... keys) throws Exception {
        for (String k : keys) {
            d.input(k);
        }
    }

    @Test
    public void planChannelCardOpensChannelDetails() throws Exception {
        Device d = new Device();
        d.launch();
        keys(d, "down", "enter", "enter", "enter", "demo", "enter", "demo1234", "enter", "enter");
        keys(d, "down", "down", "down", "down", "down", "right", "right", "enter", "enter", "down", "down", "enter");
        String details = d.screen();
        assertTrue(details, details.startsWith("[ChannelDetailsActivity]") && details.contains("Premium Cinema")
                && details.contains("3 days"));
    }
}
