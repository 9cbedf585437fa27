package com.brimevo.divantv.fragments;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;

public class SearchFragmentTest extends JobTest {

    @Test
    public void searchFindsEachKindAndOpensChannel() throws Exception {
        Device d = new Device();
        d.launch();
        d.keys("down", "enter", "down", "down", "enter", "search", "right", "Demo", "down");
        String results = d.screen();
        assertTrue(results, results.contains("> Demo News") && results.contains("Demo FM"));
        d.keys("enter");
        String player = d.screen();
        assertTrue(player, player.startsWith("[PlaybackActivity]") && player.contains("Demo News"));
    }
}
