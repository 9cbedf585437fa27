/*
 * Signs in as demo through the launcher, then checks the channel rows before and after a channel
 * is made favourite from its player.
 */
package com.brimevo.divantv.fragments;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;

public class ChannelsFragmentTest extends JobTest {

    /** Signed in with no favourites: a channel made favourite in its player gets one Favorites row that plays it. */
    @Test
    public void newFavouriteChannelGetsOneRowThatOpensIt() throws Exception {
        Device d = new Device();
        d.launch();
        d.keys("down", "enter", "enter", "enter", "demo", "enter", "demo1234", "enter", "enter");
        d.keys("down", "right", "down");
        String rows = d.screen();
        // Before any favourite there is no Favorites row, and focus rests on a channel card.
        assertTrue(rows, rows.contains("News") && !rows.contains("Favorites") && rows.contains("focus: TextCardView"));
        d.keys("enter", "up", "down", "right", "enter", "back", "back", "up"); // a playing channel shows its controls on a key
        rows = d.screen();
        // Splitting on Favorites with limit -1 yields one more piece than there are matches, so a
        // length of 2 means the word appears exactly once.
        assertTrue(rows, rows.split("Favorites", -1).length == 2 && rows.endsWith("focus: TextCardView \"Demo News\""));
        d.keys("enter", "up");
        String player = d.screen();
        assertTrue(player, player.startsWith("[PlaybackActivity]") && player.contains("Demo News"));
    }
}
