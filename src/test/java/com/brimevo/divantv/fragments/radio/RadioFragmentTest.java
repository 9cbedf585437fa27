package com.brimevo.divantv.fragments.radio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
