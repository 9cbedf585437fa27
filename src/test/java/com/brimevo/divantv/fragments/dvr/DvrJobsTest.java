package com.brimevo.divantv.fragments.dvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;
import stubs.server.StubServer;

/** The archive through the app from its launcher, against the stub server. */
public class DvrJobsTest extends JobTest {

    /** Launches, signs in as demo (or goes on as a guest) and opens the archive section. */
    private static Device archive(boolean login) throws Exception {
        Device d = new Device();
        d.launch();
        d.keys("down", "enter");
        if (login) {
            d.keys("enter", "enter", "demo", "enter", "demo1234", "enter", "enter");
        } else {
            d.keys("down", "down", "enter");
        }
        d.keys("down", "down", "right");
        if (d.focusLine().contains("row_header")) {
            d.input("enter");
        }
        return d;
    }

    /** The focused card's title (the archive's cards change with the time of day). */
    private static String cardTitle(Device d) {
        String card = d.focusLine();
        return card.substring(card.indexOf('"') + 1, card.indexOf(" | "));
    }

    @Test
    public void archiveByGenreAndDay() throws Exception {
        Device d = archive(false);
        d.focus("News");
        d.input("enter");
        String sport = d.screen();
        assertTrue(sport, sport.startsWith("[DvrActivity]") && sport.contains("TV archive/News"));
        assertTrue(sport, sport.contains("Morning News") && sport.contains("Weather Today"));
        assertFalse(sport, sport.contains("Comedy Hour"));
        d.input("back");
        d.focus("All");
        d.input("enter");
        assertTrue(d.screen(), d.screen().contains("All") && d.screen().contains("Morning News"));
    }

    /** A genre and a day: the next page is asked for that genre alone. */
    @Test
    public void genreAndDayPageThroughTheGenre() throws Exception {
        StubServer.Handler real = serverRoute("v1/epg/by_category");
        List<String> paged = new CopyOnWriteArrayList<>();
        server.route("v1/epg/by_category", c -> {
            if (c.num("offset", 0) > 0) {
                paged.add(c.str("epg_category_id"));
            }
            return real.handle(c);
        });
        try {
            Device d = archive(false);
            d.focus("News");
            d.keys("enter", "up", "enter", "down", "enter", "down", "enter"); // genre: World news
            d.keys("up", "enter", "enter", "down", "enter"); // date: yesterday
            assertTrue(d.screen(), d.screen().contains("World news") && d.focusLine().contains("MovieCardView"));
            for (int i = 0; i < 10; i++) {
                d.input("down"); // to the grid's last row
            }
            assertEquals(Set.of("11"), new TreeSet<>(paged));
        } finally {
            server.route("v1/epg/by_category", real);
        }
    }

    /** The archive's groups can't be had: no spinner stays over the empty screen. */
    @Test
    public void failedGroupsLeaveNoSpinner() throws Exception {
        StubServer.Handler real = serverRoute("v1/epg/dvr_categories_filter");
        server.route("v1/epg/dvr_categories_filter", c -> new StubServer.Reply(502, "text/html", "Bad gateway".getBytes()));
        try {
            Device d = archive(false);
            assertFalse(d.screen(), spinnerShown(d.activity().getWindow().getDecorView()));
        } finally {
            server.route("v1/epg/dvr_categories_filter", real);
        }
    }

    /** Back on the open filters closes them and leaves the archive's grid on the screen. */
    @Test
    public void backClosesFiltersOnly() throws Exception {
        Device d = archive(false);
        d.focus("News");
        d.keys("enter", "up", "enter"); // the filter orb opens the filters
        assertTrue(d.screen(), d.screen().contains("> Date") && d.screen().contains("Genres"));
        d.input("back");
        String grid = d.screen();
        assertTrue(grid, grid.startsWith("[DvrActivity]") && grid.contains("TV archive/News"));
        assertFalse(grid, grid.contains("Genres"));
    }

    @Test
    public void programDetailsWatchLater() throws Exception {
        Device d = archive(true);
        d.focus("News");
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
    public void watchArchiveProgram() throws Exception {
        Device d = archive(false);
        d.focus("News"); // free channels; the newest recording comes first
        d.input("enter");
        String title = cardTitle(d);
        d.keys("enter", "enter");
        assertTrue(d.screen(), d.screen().startsWith("[PlaybackActivity]"));
        assertTrue(d.screen(), d.screen().contains(title));
    }
}
