/*
 * Checks the guest's main menu, then that the search key leaves it for the search screen.
 */
package com.brimevo.divantv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;

public class MainActivityTest extends JobTest {

    @Test
    public void guestSeesMenuAndSearchKeyOpensSearch() throws Exception {
        Device d = new Device();
        d.launch();
        // This skips onboarding, then picks "Continue without signing in", two items down.
        d.keys("down", "enter", "down", "down", "enter");
        String menu = d.screen();
        assertTrue(menu, menu.startsWith("[MainActivity]"));
        // Recommended is the focused item when the menu opens.
        assertTrue(menu, menu.contains("> Recommended") && menu.contains("TV") && menu.contains("Radio") && menu.contains("My account"));
        d.keys("search");
        // This is checked through the live activity's class rather than through the screen text.
        assertEquals("SearchActivity", d.activity().getClass().getSimpleName());
    }
}
