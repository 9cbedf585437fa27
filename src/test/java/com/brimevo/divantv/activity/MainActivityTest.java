package com.brimevo.divantv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Device;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MainActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Device.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void keys(Device d, String... keys) throws Exception {
        for (String k : keys) {
            d.input(k);
        }
    }

    @Test
    public void guestSeesMenuAndSearchKeyOpensSearch() throws Exception {
        Device d = new Device();
        d.launch();
        keys(d, "down", "enter", "down", "down", "enter");
        String menu = d.screen();
        assertTrue(menu, menu.startsWith("[MainActivity]"));
        assertTrue(menu, menu.contains("> Recommended") && menu.contains("TV") && menu.contains("Radio") && menu.contains("My account"));
        keys(d, "search");
        assertEquals("SearchActivity", d.activity().getClass().getSimpleName());
    }
}
