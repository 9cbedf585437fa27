package com.brimevo.divantv.fragments.movies;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;
import stubs.server.StubServer;

/** The movies section through the app from its launcher, against the stub server. */
public class MoviesJobsTest extends JobTest {

    /** Launches as a guest and opens the Video section's group card with the given title. */
    static Device group(String title) throws Exception {
        Device d = new Device();
        d.launch();
        d.keys("down", "enter", "down", "down", "enter", "down", "down", "down", "right");
        d.focus(title);
        d.input("enter");
        return d;
    }

    @Test
    public void moviesByGenre() throws Exception {
        Device d = group("Movies");
        d.input("up"); // the filter orb, over the grid
        String all = d.screen();
        assertTrue(all, all.startsWith("[MoviesActivity]") && all.contains("Video/Movies"));
        assertTrue(all, all.contains("The Quiet River") && all.contains("Laugh Out Loud"));
        assertFalse(all, all.contains("Little Fox"));
        // Genres -> Comedy reopens the grid with that genre only
        d.keys("enter", "enter", "down", "down", "enter", "up");
        String comedy = d.screen();
        assertTrue(comedy, comedy.startsWith("[MoviesActivity]") && comedy.contains("Comedy"));
        assertTrue(comedy, comedy.contains("Laugh Out Loud") && comedy.contains("Partner Exclusive"));
        assertFalse(comedy, comedy.contains("The Quiet River"));
        // Sorting -> Year: the newest first
        d.keys("enter", "down", "enter", "down", "down", "enter", "up");
        String byYear = d.screen();
        assertTrue(byYear, byYear.matches("(?s).*Laugh Out Loud.*Partner Exclusive.*"));
    }

    /** Back on the open filters closes them and leaves the movies grid on the screen. */
    @Test
    public void backClosesFiltersOnly() throws Exception {
        Device d = group("Movies");
        d.keys("up", "enter"); // the filter orb opens the filters
        assertTrue(d.screen(), d.screen().contains("Genres"));
        d.input("back");
        String grid = d.screen();
        assertTrue(grid, grid.startsWith("[MoviesActivity]") && grid.contains("The Quiet River"));
        assertFalse(grid, grid.contains("Genres"));
    }

    @Test
    public void movieDetails() throws Exception {
        Device d = group("Watch later");
        d.keys("back", "down");
        d.focus("The Quiet River");
        d.input("enter");
        String details = d.screen();
        assertTrue(details, details.startsWith("[DetailsActivity]") && details.contains("The Quiet River"));
        assertTrue(details, details.contains("A ferryman keeps a promise.") && details.contains(" Feature films, Drama"));
    }

    /** BUY while the plans can't be had: the film's details stay. */
    @Test
    public void buyWithoutPlansStaysOnDetails() throws Exception {
        StubServer.Handler real = serverRoute("v1/plans/browse");
        server.route("v1/plans/browse", c -> new StubServer.Reply(502, "text/html", "Bad gateway".getBytes()));
        try {
            Device d = group("Watch later");
            d.keys("back", "down");
            d.focus("Premiere Night");
            d.keys("enter", "right", "right");
            assertTrue(d.screen(), d.focusLine().contains("BUY"));
            d.input("enter");
            assertTrue(d.screen(), d.screen().startsWith("[DetailsActivity]"));
        } finally {
            server.route("v1/plans/browse", real);
        }
    }

    /** A later season's episodes play their own streams (episode numbers restart in each season). */
    @Test
    public void episodeOfSecondSeasonPlaysItsStream() throws Exception {
        Device d = group("Serials");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        d.keys("enter", "right", "right", "enter", "down", "enter"); // Harbor Town, CHOOSE EPISODE, season 2, episode 1
        String played = String.valueOf(players.get(players.size() - 1).getSourceUri());
        assertTrue(played, played.endsWith("/files/movie-108-201.wav"));
        d.keys("back", "back", "right", "enter"); // episode 2
        played = String.valueOf(players.get(players.size() - 1).getSourceUri());
        assertTrue(played, played.endsWith("/files/movie-108-202.wav"));
    }
}
