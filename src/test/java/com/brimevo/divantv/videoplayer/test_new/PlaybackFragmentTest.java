/*
 * Signs in as demo and marks a playing channel as favourite. It then asks the stub server's API
 * directly whether that account's favourites include the channel.
 */
package com.brimevo.divantv.videoplayer.test_new;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;

public class PlaybackFragmentTest extends JobTest {

    @Test
    public void signedInUserKeepsChannelAsFavourite() throws Exception {
        Device d = new Device();
        d.launch();
        d.keys("down", "enter", "enter", "enter", "demo", "enter", "demo1234", "enter", "enter");
        d.keys("down", "right", "down", "enter", "up"); // the playing channel hides its controls; a key shows them
        String player = d.screen();
        assertTrue(player, player.startsWith("[PlaybackActivity]") && player.contains("Favorite"));
        d.keys("down", "right", "enter");
        // The regex keeps only the authorization_key value from the JSON answer. That fresh key is
        // signed in as demo, so the favourites query reads the demo account's list.
        String key = api("authorization", "").replaceAll(".*\"authorization_key\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        api("accounts/login", "authorization_key=" + key + "&login=demo&password=demo1234");
        String favourites = api("channels/browse_favorites", "authorization_key=" + key);
        assertTrue(favourites, favourites.contains("Demo News"));
    }

    /**
     * Joins the base address, path and raw query without any encoding, and reads the whole body as
     * UTF-8; try-with-resources closes the stream.
     */
    private static String api(String path, String query) throws Exception {
        try (java.io.InputStream in = new java.net.URL(server.getBaseAddress() + path + "?" + query).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
