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
public class ChannelsFragmentTest {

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

    /** Signed in with no favourites: a channel made favourite in its player gets one Favorites row that plays it. */
    @Test
    public void newFavouriteChannelGetsOneRowThatOpensIt() throws Exception {
        Device d = new Device();
        d.launch();
        keys(d, "down", "enter", "enter", "enter", "demo", "enter", "demo1234", "enter", "enter");
        keys(d, "down", "right", "down");
        String rows = d.screen();
        assertTrue(rows, rows.contains("News") && !rows.contains("Favorites") && rows.contains("focus: TextCardView"));
        keys(d, "enter", "up", "down", "right", "enter", "back", "back", "up"); // a playing channel shows its controls on a key
        rows = d.screen();
        assertTrue(rows, rows.split("Favorites", -1).length == 2 && rows.endsWith("focus: TextCardView \"Demo News\""));
        keys(d, "enter", "up");
        String player = d.screen();
        assertTrue(player, player.startsWith("[PlaybackActivity]") && player.contains("Demo News"));
    }
}
