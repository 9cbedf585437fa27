package com.brimevo.divantv.fragments.dvr;

import static org.junit.Assert.assertFalse;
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

/** J13-J15: the archive through the app from its launcher, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class DvrJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Device.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Launches, signs in as demo (or goes on as a guest) and opens the archive section. */
    private static Device archive(boolean login) throws Exception {
        Device d = new Device();
        d.launch();
        d.keys("down", "enter");
        if (login) {
            // Sign in; the host has no Google Play services: its notice is dismissed
            d.keys("enter", "enter", "enter", "enter", "demo", "enter");
            if (!d.screen().contains("focus: guidedactions_item_description")) {
                d.keys("enter");
            }
            d.keys("demo1234", "enter");
            for (int i = 0; i < 3 && !d.focusLine().contains("\"Sign in\""); i++) {
                d.input("down");
            }
            d.input("enter");
        } else {
            d.keys("down", "down", "enter");
        }
        d.keys("down", "down", "right");
        if (d.focusLine().contains("row_header")) {
            d.input("enter");
        }
        return d;
    }

    /** Presses right until the focused item shows the text. */
    private static void focus(Device d, String text) throws Exception {
        for (int i = 0; i < 12 && !d.focusLine().contains(text); i++) {
            d.input("right");
        }
        assertTrue(d.screen(), d.focusLine().contains(text));
    }

    /** The focused card's title (the archive's cards change with the time of day). */
    private static String cardTitle(Device d) {
        String card = d.focusLine();
        return card.substring(card.indexOf('"') + 1, card.indexOf(" | "));
    }

    @Before
    public void mediaInfo() {
        // the host's media player plays what it is told: every source lasts a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void j13ArchiveByGenreAndDay() throws Exception {
        Device d = archive(false);
        focus(d, "News");
        d.input("enter");
        String sport = d.screen();
        assertTrue(sport, sport.startsWith("[DvrActivity]") && sport.contains("TV archive/News"));
        assertTrue(sport, sport.contains("Morning News") && sport.contains("Weather Today"));
        assertFalse(sport, sport.contains("Comedy Hour"));
        d.input("back");
        focus(d, "All");
        d.input("enter");
        assertTrue(d.screen(), d.screen().contains("All") && d.screen().contains("Morning News"));
    }

    @Test
    public void j14ProgramDetailsWatchLater() throws Exception {
        Device d = archive(true);
        focus(d, "News");
        d.input("enter");
        String title = cardTitle(d);
        d.input("enter");
        String details = d.screen();
        assertTrue(details, details.startsWith("[DetailViewExampleActivity]") && details.contains(title));
        assertTrue(details, details.contains("WATCH") && details.contains("Channel:"));
        d.keys("right", "enter");
        assertTrue(d.screen(), d.focusLine().contains("REMOVE FROM WATCH LATER"));
        // the archive's watch-later group now lists it (kept on the server)
        d.keys("back", "back", "left");
        assertTrue(d.screen(), d.focusLine().contains("Watch later"));
        d.input("enter");
        String later = d.screen();
        assertTrue(later, later.startsWith("[DvrActivity]") && later.contains(title));
    }

    @Test
    public void j15WatchArchiveProgram() throws Exception {
        Device d = archive(false);
        focus(d, "News"); // free channels; the newest recording comes first
        d.input("enter");
        String title = cardTitle(d);
        d.keys("enter", "enter");
        assertTrue(d.screen(), d.screen().startsWith("[PlaybackActivity]"));
        assertTrue(d.screen(), d.screen().contains(title));
    }
}
