package com.brimevo.divantv.videoplayer.test_new;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.host.Device;
import stubs.server.StubServer;

/** J18-J19: watching a movie (partner player, video SDK) from the app's launcher, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MoviePlaybackJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Device.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Launches as a guest, opens the movie's details from the Movies group and presses its first action. */
    private static Device watch(String title) throws Exception {
        Device d = new Device();
        d.launch();
        for (String key : new String[]{"down", "enter", "down", "down", "enter", "down", "down", "down", "right"}) {
            d.input(key);
        }
        d.input("down");
        focus(d, title);
        d.input("enter");
        d.input("enter");
        return d;
    }

    private static void focus(Device d, String text) throws Exception {
        for (int i = 0; i < 12 && !focusLine(d).contains(text); i++) {
            d.input("right");
        }
        assertTrue(d.screen(), focusLine(d).contains(text));
    }

    private static String focusLine(Device d) {
        String s = d.screen();
        return s.substring(s.lastIndexOf("focus: "));
    }

    @Before
    public void mediaInfo() {
        // the host's media player plays what it is told: every source lasts a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void j19WatchMovieThroughVideoSdk() throws Exception {
        Device d = watch("Northern Lights");
        assertTrue(d.screen(), d.screen().startsWith("[IviPlaybackActivity]"));
    }
}
