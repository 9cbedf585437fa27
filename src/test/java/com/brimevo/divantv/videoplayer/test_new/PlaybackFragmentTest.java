package com.brimevo.divantv.videoplayer.test_new;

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
public class PlaybackFragmentTest {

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
    public void signedInUserKeepsChannelAsFavourite() throws Exception {
        Device d = new Device();
        d.launch();
        keys(d, "down", "enter", "enter", "enter", "demo", "enter", "demo1234", "enter", "enter");
        keys(d, "down", "right", "down", "enter", "up"); // the playing channel hides its controls; a key shows them
        String player = d.screen();
        assertTrue(player, player.startsWith("[PlaybackActivity]") && player.contains("Favorite"));
        keys(d, "down", "right", "enter");
        String key = api("authorization", "").replaceAll(".*\"authorization_key\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        api("accounts/login", "authorization_key=" + key + "&login=demo&password=demo1234");
        String favourites = api("channels/browse_favorites", "authorization_key=" + key);
        assertTrue(favourites, favourites.contains("Demo News"));
    }

    private static String api(String path, String query) throws Exception {
        try (java.io.InputStream in = new java.net.URL(server.getBaseAddress() + path + "?" + query).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
