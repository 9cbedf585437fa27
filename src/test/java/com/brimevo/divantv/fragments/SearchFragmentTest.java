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
public class SearchFragmentTest {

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
    public void searchFindsEachKindAndOpensChannel() throws Exception {
        Device d = new Device();
        d.launch();
        keys(d, "down", "enter", "down", "down", "enter", "search", "right", "Demo", "down");
        String results = d.screen();
        assertTrue(results, results.contains("> Demo News") && results.contains("Demo FM"));
        keys(d, "enter");
        String player = d.screen();
        assertTrue(player, player.startsWith("[PlaybackActivity]") && player.contains("Demo News"));
    }
}
