package com.brimevo.divantv.deeplink;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Device;
import stubs.server.StubServer;

/** J35: a site link given to the running MainActivity opens the item, or the menu section without an id. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class DeepLinkHandlerTest {

    private static StubServer server;
    private final Device d = new Device();

    @BeforeClass
    public static void startServer() throws Exception {
        server = Device.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private String link(String url) throws Exception {
        d.launch();
        for (String key : "down,enter,enter,enter,demo,enter,demo1234,enter,enter".split(",")) {
            d.input(key);
        }
        d.input(url);
        String screen = d.screen();
        System.out.println(screen);
        return screen;
    }

    @Test
    public void movieLinkOpensTheMovie() throws Exception {
        String s = link("https://streamsite.example/video/the-long-road-1"); // a link of the app's sitemap
        assertTrue(s, s.startsWith("[DetailViewExampleActivity]") && s.contains("The Long Road"));
    }

    @Test
    public void channelLinkPlaysTheChannel() throws Exception {
        link("https://streamsite.example/tv/first-channel-1"); // a link of the app's sitemap
        d.input("up"); // the playing channel hides its controls; a key shows them
        String s = d.screen();
        assertTrue(s, s.startsWith("[PlaybackActivity]") && s.contains("Demo News"));
    }

    @Test
    public void sectionLinkWithoutIdPicksTheMenuItem() throws Exception {
        String s = link("https://streamsite.example/archive");
        assertTrue(s, s.startsWith("[MainActivity]") && s.contains("> TV archive"));
    }
}
