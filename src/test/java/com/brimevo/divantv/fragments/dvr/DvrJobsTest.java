package com.brimevo.divantv.fragments.dvr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        keys(d, "down", "enter");
        if (login) {
            keys(d, "enter", "enter", "demo", "enter", "demo1234", "enter", "enter");
        } else {
            keys(d, "down", "down", "enter");
        }
        keys(d, "down", "down", "right");
        if (focusLine(d).contains("row_header")) {
            d.input("enter");
        }
        return d;
    }

    private static void keys(Device d, String... keys) throws Exception {
        for (String key : keys) {
            d.input(key);
        }
    }

    /** Presses right until the focused item shows the text. */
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

    /** The focused card's title (the archive's cards change with the time of day). */
    private static String cardTitle(Device d) {
        String card = focusLine(d);
        return card.substring(card.indexOf('"') + 1, card.indexOf(" | "));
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
        keys(d, "right", "enter");
        assertTrue(d.screen(), focusLine(d).contains("REMOVE FROM WATCH LATER"));
        // the archive's watch-later group now lists it (kept on the server)
        keys(d, "back", "back", "left");
        assertTrue(d.screen(), focusLine(d).contains("Watch later"));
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
        keys(d, "enter", "enter");
        assertTrue(d.screen(), d.screen().startsWith("[PlaybackActivity]"));
        assertTrue(d.screen(), d.screen().contains(title));
    }
}
