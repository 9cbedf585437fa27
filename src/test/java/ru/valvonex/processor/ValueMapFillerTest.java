/*
 * Tests the value map and the enum token map that drive JSON reading. Every class in the value map
 * must create its own model, sample server answers must land in the right fields, and an enum must
 * be found by its token. JacksonJsoner receives both maps once, before the tests run.
 */
package ru.valvonex.processor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.WhoAmI;
import ru.valvonex.models.billing.ProductQuality;
import ru.valvonex.models.content.FilmSerialCardContent;
import ru.valvonex.models.content.VideoFull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValueMapFillerTest {

    @BeforeClass
    public static void wireMapsAsTheSdkDoes() {
        JacksonJsoner.setValueMap(new ValueMapFiller());
        JacksonJsoner.setEnumTokenMap(new EnumTokensMapFiller());
    }

    @Test
    public void everyRegisteredClassHasAMapThatCreatesItsOwnModel() {
        final HashMap<Class<?>, ObjectMap<String, IFieldInfo>> maps = new HashMap<>();
        // fill() adds one entry per registered model class; starting from an empty HashMap makes
        // the count exactly what fill adds.
        new ValueMapFiller().fill(maps);

        // The expected count of registered classes; adding or removing a model changes it.
        assertEquals(162, maps.size());
        for (Map.Entry<Class<?>, ObjectMap<String, IFieldInfo>> entry : maps.entrySet()) {
            final Class<?> cls = entry.getKey();
            // Abstract classes have field maps but cannot be created, so only concrete ones are
            // checked, and create must return exactly that class.
            if (!java.lang.reflect.Modifier.isAbstract(cls.getModifiers())) {
                assertSame(cls.getName(), cls, entry.getValue().create(cls).getClass());
            }
        }
    }

    @Test
    public void serverJsonReadsIntoTheModels() throws Exception {
        final WhoAmI whoAmI = JacksonJsoner.read("{\"actual_app_version\":2103,\"country_code\":\"RU\",\"country_name\":\"Russia\","
                + "\"user_ab_bucket\":\"17\",\"user_ab_tests\":[{\"test_code\":\"t1\",\"group_code\":\"g2\",\"value\":\"on\"}]}", WhoAmI.class);
        assertEquals(2103, whoAmI.actual_app_version);
        assertEquals("RU", whoAmI.country_code);
        assertEquals("Russia", whoAmI.country_name);
        // user_ab_bucket arrives as a JSON string and is kept as the string "17".
        assertEquals("17", whoAmI.user_ab_bucket);
        assertEquals("g2", whoAmI.user_ab_tests[0].group_code);

        final VersionInfo versionInfo = JacksonJsoner.read("{\"last_version_id\":12,\"critical_update\":true,\"ga_id\":\"UA-1\","
                + "\"excluded_cast_receivers\":[\"a\",\"b\"],\"PlayerSettings\":{\"IsDefaultMediaplayer\":true}}", VersionInfo.class);
        assertEquals(12, versionInfo.last_version_id);
        assertTrue(versionInfo.critical_update);
        assertEquals("UA-1", versionInfo.ga_id);
        assertArrayEquals(new String[]{"a", "b"}, versionInfo.excluded_cast_receivers);
        // The nested PlayerSettings object is read into its own model, keeping the key casing as
        // the JSON writes it.
        assertTrue(versionInfo.PlayerSettings.IsDefaultMediaplayer);

        final FilmSerialCardContent serial = JacksonJsoner.read("{\"id\":11,\"title\":\"Serial\",\"seasons_count\":2,"
                + "\"seasons\":[1,2],\"hd_available\":true,\"years\":[2019,2020]}", FilmSerialCardContent.class);
        assertEquals(11, serial.id);
        assertEquals("Serial", serial.title);
        assertEquals(2, serial.seasons_count);
        assertArrayEquals(new int[]{1, 2}, serial.seasons);
        // The JSON key hd_available fills the field tech_hd_available, so a field name and its
        // JSON key need not match.
        assertTrue(serial.tech_hd_available);
        assertArrayEquals(new int[]{2019, 2020}, serial.years);

        final VideoFull video = JacksonJsoner.read("{\"title\":\"Film\",\"duration\":5400,\"watchid\":\"w1\","
                + "\"files\":[{\"id\":3,\"url\":\"http://cdn.example/f.mp4\",\"content_format\":\"MP4-hi\"}],"
                + "\"localizations\":[{\"lang\":\"ru\",\"localization_title\":\"Russian\",\"files\":[{\"url\":\"http://cdn.example/r.mp4\",\"content_format\":\"MP4-lo\"}]}]}",
                VideoFull.class);
        assertEquals("Film", video.title);
        assertEquals(5400, video.duration);
        assertEquals("w1", video.watchid);
        // Arrays of nested objects are read into model arrays at both levels: files at the top,
        // and the files inside the first localization.
        assertEquals(3, video.files[0].id);
        assertEquals("http://cdn.example/f.mp4", video.files[0].url);
        assertEquals("MP4-hi", video.files[0].content_format);
        assertEquals("Russian", video.localizations[0].localization_title);
        assertEquals("MP4-lo", video.localizations[0].files[0].content_format);
    }

    @Test
    public void enumIsFoundByItsToken() {
        final EnumTokensMapFiller tokens = new EnumTokensMapFiller();

        // getEnumTokens gives a token-to-constant map for each enum class, and readEnum reaches
        // the same constants through the map JacksonJsoner was given.
        assertSame(ProductQuality.HD, tokens.getEnumTokens(ProductQuality.class).get("HD"));
        assertSame(ProductQuality.SD, JacksonJsoner.readEnum("SD", ProductQuality.class));
    }
}
