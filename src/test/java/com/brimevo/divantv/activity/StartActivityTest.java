/*
 * Startup tests: the first checks the launcher screen, the app-wide JSON mapping and the
 * dependency injection; the others walk onboarding and the enter choice by keys, one of them after
 * the server's startup images have been replaced by a single image.
 */
package com.brimevo.divantv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brimevo.divantv.App;
import com.brimevo.divantv.JobTest;
import com.brimevo.divantv.fragments.movies.MoviesFragment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.models.landing.LandingWidget;
import stubs.host.Device;

public class StartActivityTest extends JobTest {

    /**
     * Launches a fresh Device and presses the keys; with no keys it returns on the first screen.
     */
    private static Device launch(String... keys) throws Exception {
        Device d = new Device();
        d.launch();
        d.keys(keys);
        return d;
    }

    // App.onCreate wires the SDK's maps and the sitemap into the graph; the launcher shows the first screen
    @Test
    public void appStartsWithItsScreenSdkMapsAndSitemap() throws Exception {
        Device d = launch();
        assertTrue(d.screen(), d.screen().startsWith("[StartActivity]"));
        // A widget parsed from JSON with its id set shows that the mapping reaches LandingWidget.
        LandingWidget w = JacksonJsoner.read("{\"id\":7,\"type\":\"gallery\",\"caption\":\"Top\"}", LandingWidget.class);
        assertEquals(7, w.id);
        // The fragment is injected by hand through the application's injector, then its private
        // sitemap field is read by reflection; a non-null value means the graph provides it.
        MoviesFragment f = new MoviesFragment();
        ((App) RuntimeEnvironment.getApplication()).getDaggerInjector().inject(f);
        Field sitemap = MoviesFragment.class.getDeclaredField("sitemap");
        sitemap.setAccessible(true);
        assertNotNull(sitemap.get(f));
    }

    // first run walks the three onboarding steps to the enter choice
    @Test
    public void onboardingStepsLeadToEnterChoice() throws Exception {
        Device d = launch();
        // On the first step Next has the focus, with Skip below it.
        assertTrue(d.screen(), d.screen().contains("> Next\n  Skip"));
        d.keys("enter", "enter");
        // Two Nexts reach the last step, which has no Skip.
        assertTrue(d.screen(), d.screen().startsWith("[StartActivity]") && !d.screen().contains("Skip"));
        d.input("enter");
        assertTrue(d.screen(), d.screen().startsWith("[EnterActivity]") && d.screen().contains("> Sign in"));
    }

    // a server with one startup image only still walks all three steps (the later ones show no image)
    @Test
    public void onboardingWithOneStartupImageWalksAllSteps() throws Exception {
        Map<String, Object> image = Map.of("id", 1, "title", "Live TV everywhere",
                "path", "{host}/files/startup-androidtv-1.png", "order_id", "1");
        // The route makes this endpoint on the class-wide server answer with the map built here:
        // one landscape image and an empty portrait list.
        server.route("v1/startup_images/get_list",
                c -> Map.of("data", Map.of("landscape", List.of(image), "portrait", List.of())));
        // Two Nexts, as in the test above.
        Device d = launch("enter", "enter");
        assertTrue(d.screen(), d.screen().startsWith("[StartActivity]") && !d.screen().contains("Skip"));
        d.input("enter");
        assertTrue(d.screen(), d.screen().startsWith("[EnterActivity]"));
    }

    // skip, then "Continue without signing in" opens the main menu
    @Test
    public void enterChoiceFreeOpensMainMenu() throws Exception {
        // Down moves the focus from Next to Skip, so this skips onboarding.
        Device d = launch("down", "enter");
        assertTrue(d.screen(), d.screen().contains("Register\n  Continue without signing in"));
        d.keys("down", "down", "enter");
        assertTrue(d.screen(), d.screen().startsWith("[MainActivity]") && d.screen().contains("My account"));
    }
}
