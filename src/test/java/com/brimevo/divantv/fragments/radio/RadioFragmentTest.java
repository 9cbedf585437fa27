/*
 * Opens the Radio section as a guest and plays stations. It checks the player screen and, through
 * a route on the stub server, how many times station plays are reported.
 */
package com.brimevo.divantv.fragments.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;

public class RadioFragmentTest extends JobTest {

    @Test
    public void stationPlays() throws Exception {
        Device d = new Device();
        d.launch();
        d.keys("down", "enter", "down", "down", "enter", "down", "down", "down", "down", "right");
        String rows = d.screen();
        assertTrue(rows, rows.contains("> Demo FM") && rows.contains("Smooth Jazz"));
        d.keys("enter", "down");
        String player = d.screen();
        assertTrue(player, player.startsWith("[MusicExampleActivity]") && player.contains("Demo FM"));
        d.input(""); // the controls a key showed hide again while it plays
        assertFalse(d.screen(), d.screen().contains("Demo FM"));
    }

    /** A station picked in the player's row is tracked once: one radio_track request (the guest's answer is "ok"). */
    @Test
    public void stationPickedInPlayerIsTrackedOnce() throws Exception {
        // A thread-safe list, because the route's handler adds to it on the server side while the
        // test reads it.
        List<String> tracked = new CopyOnWriteArrayList<>();
        // The route replaces the stub's tracking answer and records each station_id it is asked
        // about.
        server.route("v1/tracking/radio_track", c -> {
            tracked.add(c.str("station_id"));
            return Map.of("data", "ok");
        });
        Device d = new Device();
        d.launch();
        d.keys("down", "enter", "down", "down", "enter", "down", "down", "down", "down", "right", "enter");
        d.keys("down", "down", "down", "right", "enter"); // the player's station row: Talk Radio One
        assertTrue(d.screen(), d.screen().startsWith("[MusicExampleActivity]") && d.screen().contains("> Talk Radio One"));
        // One report for Demo FM when the player opened and one for Talk Radio One when it was
        // picked: exactly two ids in that order, so a repeated report would add a third.
        assertEquals(List.of("1", "2"), tracked);
    }
}
