/*
 * Signs in as the demo user, walks from the main menu into a plan and one of its channels, and
 * checks that the channel details screen shows the channel's name and a duration.
 */
package com.brimevo.divantv.activity.cabinet;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;

public class ChannelDetailsActivityTest extends JobTest {

    @Test
    public void planChannelCardOpensChannelDetails() throws Exception {
        Device d = new Device();
        d.launch();
        // These are the same sign-in keys as in CabinetJobsTest.open.
        d.keys("down", "enter", "enter", "enter", "demo", "enter", "demo1234", "enter", "enter");
        // From the main screen these keys reach a plan card, open it, then open one of its channel
        // cards.
        d.keys("down", "down", "down", "down", "down", "right", "right", "enter", "enter", "down", "down", "enter");
        String details = d.screen();
        assertTrue(details, details.startsWith("[ChannelDetailsActivity]") && details.contains("Premium Cinema")
                && details.contains("3 days"));
    }
}
