/*
 * Checks the mapping layer. JacksonJsoner reads JSON into models, Serializer writes them to bytes
 * and reads them back, and Copier clones them. All three look up a model's fields in one shared
 * ValueMapFiller, which the class setup installs once before any test runs.
 */
package ru.valvonex.mapping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.valvonex.models.Action;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.landing.LandingWidget;
import ru.valvonex.models.landing.WidgetType;
import ru.valvonex.processor.EnumTokensMapFiller;
import ru.valvonex.processor.ValueMapFiller;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MappingTest {

    @BeforeClass
    public static void wireMapsAsTheSdkDoes() {
        final ValueMapFiller valueMap = new ValueMapFiller();
        // The same instance goes to all three entry points, so they agree on each model's fields.
        Copier.setValueMap(valueMap);
        JacksonJsoner.setValueMap(valueMap);
        JacksonJsoner.setEnumTokenMap(new EnumTokensMapFiller());
        Serializer.setValueMap(valueMap);
    }

    /**
     * Compares field by field after a round trip or a clone; features are compared by title only,
     * once their lengths match.
     */
    private static void assertSameWidget(LandingWidget expected, LandingWidget actual) {
        assertEquals(expected.id, actual.id);
        assertEquals(expected.type, actual.type);
        assertEquals(expected.caption, actual.caption);
        assertEquals(expected.has_action, actual.has_action);
        assertEquals(expected.action, actual.action);
        assertEquals(expected.features.length, actual.features.length);
        for (int i = 0; i < expected.features.length; i++) {
            assertEquals(expected.features[i].title, actual.features[i].title);
        }
    }

    @Test
    public void modelReadsFromJsonAndSurvivesParcelAndClone() throws Exception {
        final LandingWidget widget = JacksonJsoner.read("{\"id\":7,\"type\":\"gallery\",\"caption\":\"Top\","
                + "\"has_action\":true,\"action\":\"/movie/open\",\"features\":[{\"title\":\"HD\"},{\"title\":\"5.1\"}]}",
                LandingWidget.class);

        assertEquals(7, widget.id);
        // The token gallery becomes WidgetType.GALLERY and the path /movie/open becomes
        // Action.MOVIE_OPEN through the enum token map.
        assertEquals(WidgetType.GALLERY, widget.type);
        assertEquals("Top", widget.caption);
        assertTrue(widget.has_action);
        assertEquals(Action.MOVIE_OPEN, widget.action);
        assertEquals("5.1", widget.features[1].title);

        assertSameWidget(widget, Serializer.read(Serializer.toBytes(widget, LandingWidget.class), LandingWidget.class));

        final LandingWidget copy = Copier.cloneObject(widget, LandingWidget.class);
        assertSameWidget(widget, copy);
        // The clone's feature entries are new objects, so the copy goes at least one level deep.
        assertNotSame(widget.features[0], copy.features[0]);
    }

    @Test
    public void malformedNumberAndUnknownTokenFallBack() throws Exception {
        final LandingWidget widget = JacksonJsoner.read("{\"id\":\"7x\",\"type\":\"carousel\",\"caption\":\"Top\"}",
                LandingWidget.class);

        // "7x" is not a number, so id is left at 0 rather than failing the whole read; the unknown
        // token carousel gives BUTTON.
        assertEquals(0, widget.id);
        assertEquals(WidgetType.BUTTON, widget.type);
        assertEquals("Top", widget.caption);
    }

    @Test
    public void subclassKeepsTheFieldsOfItsSuperclasses() throws Exception {
        final Video video = JacksonJsoner.read("{\"id\":5,\"title\":\"Pilot\",\"season\":2,\"genres\":[3,4]}", Video.class);

        assertEquals(5, video.id);
        assertEquals("Pilot", video.title);
        assertEquals(2, video.season);
        final Video back = Serializer.read(Serializer.toBytes(video, Video.class), Video.class);
        assertEquals("Pilot", back.title);
        // The cloned genres array keeps its values 3 and 4.
        assertArrayEquals(new int[]{3, 4}, Copier.cloneObject(video, Video.class).genres);
    }
}
