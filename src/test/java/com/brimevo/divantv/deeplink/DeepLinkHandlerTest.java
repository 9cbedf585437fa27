/*
 * Each test launches the app through the stub Device, signs in and feeds one site address as
 * input. It then judges the result by the activity name that leads the screen dump and by the text
 * that follows it.
 */
package com.brimevo.divantv.deeplink;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;

/** A site link given to the running MainActivity opens the item, or the menu section without an id. */
public class DeepLinkHandlerTest extends JobTest {

    private final Device d = new Device();

    private String link(String url) throws Exception {
        d.launch();
        // Opens the login form and signs in as demo/demo1234 before the link is given, so every
        // link reaches a signed-in main screen.
        d.keys("down,enter,enter,enter,demo,enter,demo1234,enter,enter".split(","));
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
