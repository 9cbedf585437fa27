/*
 * Reads the app's sitemap through SiteParser in a Robolectric application context and checks the
 * Root it builds, whose channel, radio and movie tables map an item id to its site address.
 */
package com.brimevo.divantv.api.retrofit.response_parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.brimevo.divantv.api.retrofit.model.Root;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SiteParserTest {

    @Test
    public void sitemapFillsTheDeepLinkTablesByTypeAndId() {
        Root root = SiteParser.parse(RuntimeEnvironment.getApplication());

        // The tables are keyed by the id at the end of each address, so get(2) on a table of size
        // 2 is a key lookup, not a position; here key 2 holds the address ending in -2.
        assertEquals(2, root.getChannels().size());
        assertEquals("https://streamsite.example/tv/news-channel-2", root.getChannels().get(2));
        assertEquals(1, root.getRadios().size());
        assertEquals("https://streamsite.example/radio/city-radio-1", root.getRadios().get(1));
        assertEquals(2, root.getMovies().size());
        assertEquals("https://streamsite.example/video/winter-tales-3", root.getMovies().get(3));
        // an address without an id names only a menu screen: no table takes it
        assertNull(root.getMovies().get(0));
    }
}
