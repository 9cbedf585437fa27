package com.brimevo.divantv.fragments.movies;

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

/** J16-J17: the movies section through the app from its launcher, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MoviesJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Device.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Launches as a guest and opens the Video section's group card with the given title. */
    static Device group(String title) throws Exception {
        Device d = new Device();
        d.launch();
        for (String key : new String[]{"down", "enter", "down", "down", "enter", "down", "down", "down", "right"}) {
            d.input(key);
        }
        focus(d, title);
        d.input("enter");
        return d;
    }

    /** Presses right until the focused item shows the text. */
    static void focus(Device d, String text) throws Exception {
        for (int i = 0; i < 12 && !focusLine(d).contains(text); i++) {
            d.input("right");
        }
        assertTrue(d.screen(), focusLine(d).contains(text));
    }

    private static String focusLine(Device d) {
        String s = d.screen();
        return s.substring(s.lastIndexOf("focus: "));
    }

    @Test
    public void j16MoviesByGenre() throws Exception {
        Device d = group("Movies");
        d.input("up"); // the filter orb, over the grid
        String all = d.screen();
        assertTrue(all, all.startsWith("[MoviesActivity]") && all.contains("Video/Movies"));
        assertTrue(all, all.contains("The Quiet River") && all.contains("Laugh Out Loud"));
        assertFalse(all, all.contains("Little Fox"));
        // Genres -> Comedy reopens the grid with that genre only
        for (String key : new String[]{"enter", "enter", "down", "down", "enter", "up"}) {
            d.input(key);
        }
        String comedy = d.screen();
        assertTrue(comedy, comedy.startsWith("[MoviesActivity]") && comedy.contains("Comedy"));
        assertTrue(comedy, comedy.contains("Laugh Out Loud") && comedy.contains("Partner Exclusive"));
        assertFalse(comedy, comedy.contains("The Quiet River"));
        // Sorting -> Year: the newest first
        for (String key : new String[]{"enter", "down", "enter", "down", "down", "enter", "up"}) {
            d.input(key);
        }
        String byYear = d.screen();
        assertTrue(byYear, byYear.matches("(?s).*Laugh Out Loud.*Partner Exclusive.*"));
    }

    @Test
    public void j17MovieDetails() throws Exception {
        Device d = group("Watch later");
        d.input("back");
        d.input("down");
        focus(d, "The Quiet River");
        d.input("enter");
        String details = d.screen();
        assertTrue(details, details.startsWith("[DetailsActivity]") && details.contains("The Quiet River"));
        assertTrue(details, details.contains("A ferryman keeps a promise.") && details.contains(" Feature films, Drama"));
    }
}
