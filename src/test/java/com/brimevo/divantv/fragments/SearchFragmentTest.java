/*
 * Opens search as a guest and types a query through the stub Device. It checks that one query
 * finds both a channel and a station, and that leaving before the search fires does not crash.
 */
package com.brimevo.divantv.fragments;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;

public class SearchFragmentTest extends JobTest {

    @Test
    public void searchFindsEachKindAndOpensChannel() throws Exception {
        Device d = new Device();
        d.launch();
        // "Demo" matches both the channel Demo News and the station Demo FM; the final down moves
        // focus into the results, so the later enter opens the focused one.
        d.keys("down", "enter", "down", "down", "enter", "search", "right", "Demo", "down");
        String results = d.screen();
        assertTrue(results, results.contains("> Demo News") && results.contains("Demo FM"));
        d.keys("enter");
        String player = d.screen();
        assertTrue(player, player.startsWith("[PlaybackActivity]") && player.contains("Demo News"));
    }

    /** Back within a second of typing (before the search starts) leaves the search without a crash. */
    @Test
    public void backRightAfterTypingLeavesSearch() throws Exception {
        Device d = new Device();
        d.launch();
        d.keys("down", "enter", "down", "down", "enter", "search", "right");
        // typed as input() types it, but back comes at once (input() would wait 2 s, past the search's 1 s delay)
        ((EditText) d.activity().getWindow().getDecorView().findFocus()).append("Demo");
        d.input("back");
        assertTrue(d.screen(), d.screen().startsWith("[MainActivity]"));
    }
}
