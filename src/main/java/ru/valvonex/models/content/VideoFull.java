/*
 * Full playback description of a video: ids, titles, ad and overlay settings, duration, media
 * files, localizations, subtitles and storyboard, mostly bound through @Value keys. Only
 * content_formats_require_subscription is handled by hand. Both read paths turn a string array of
 * format names into a deduplicated MediaFormat array, and both write paths turn it back into names
 * under the same key. isWatchedOutMark compares a playback time against percent_to_mark using
 * duration.
 */
package ru.valvonex.models.content;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.CustomSerializable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.mapping.SerializableReader;
import ru.valvonex.mapping.SerializableWriter;
import ru.valvonex.mapping.ValueReader;
import ru.valvonex.mapping.ValueWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.files.Localization;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.format.ContentFormat;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public final class VideoFull extends BaseValue implements CustomJsonable, CustomSerializable {

    /**
     * Initial value of credits_begin_time below.
     */
    public static final int UNDEFINED_CREDITS_BEGIN_TIME = 0;

    private static final String WATCHID = "watchid";
    private static final String TITLE = "title";
    private static final String COMPILATION = "compilation";
    private static final String COMPILATION_ID = "compilation_id";
    private static final String SHARING_DISABLE = "sharing_disabled";
    private static final String GENRY_IDS = "genry_ids";
    private static final String CATEGORY_IDS = "category_ids";
    private static final String MIDROLL = "midroll";
    private static final String TNS_ID = "tns_id";
    private static final String COPYRIGHT_OVERLAY = "copyright_overlay";
    private static final String PERCENT_TO_MARK = "percent_to_mark";
    private static final String CREDITS_BEGIN_TIME = "credits_begin_time";
    private static final String MAX_PAUSEROLLS = "max_pauserolls";
    //Video
    private static final String DURATION = "duration";
    private static final String FILES = "files";
    private static final String WATERMARK = "watermark";
    private static final String PIXELAUDIT = "pixelaudit";
    private static final String STORYBOARD = "storyboard";
    private static final String ALLOW_DOWNLOAD = "allow_download";
    private static final String SUBTITLES = "subtitles";
    private static final String LOCALIZATIONS = "localizations";
    @Value(jsonKey = ALLOW_DOWNLOAD)
    public boolean allow_download;
    @Value(jsonKey = WATCHID)
    public String watchid = null;
    @Value(jsonKey = TITLE)
    public String title = null;
    @Value(jsonKey = COMPILATION)
    public String compilation = null;
    @Value(jsonKey = COMPILATION_ID)
    public int compilation_id;
    @Value(jsonKey = SHARING_DISABLE)
    public boolean sharing_disabled = false;
    @Value(jsonKey = GENRY_IDS)
    public int[] genry_ids = null;
    @Value(jsonKey = CATEGORY_IDS)
    public int[] category_ids = null;
    @Value(jsonKey = MIDROLL)
    public int[] midroll = null;
    @Value(jsonKey = TNS_ID)
    public String tns_id = null;
    @Value(jsonKey = COPYRIGHT_OVERLAY)
    public String copyright_overlay = null;
    @Value(jsonKey = PERCENT_TO_MARK)
    public float percent_to_mark = 0;
    @Value(jsonKey = CREDITS_BEGIN_TIME)
    public int credits_begin_time = UNDEFINED_CREDITS_BEGIN_TIME;
    @Value(jsonKey = MAX_PAUSEROLLS)
    public int max_pauserolls = -1;

    @Value(jsonKey = DURATION)
    public int duration = 0;
    @Value(jsonKey = FILES)
    public MediaFile[] files = null;
    @Value(jsonKey = WATERMARK)
    public Watermark[] watermark = null;
    @Value(jsonKey = PIXELAUDIT)
    public PixelAudit[] pixelAudits = null;

    @Value(jsonKey = STORYBOARD)
    public Storyboard storyboard;

    /**
     * Not annotated, so only the custom read and write methods fill or emit it. It is null after a
     * read in which no name resolved to a MediaFormat.
     */
    public MediaFormat[] content_formats_require_subscription = null;
    @Value(jsonKey = LOCALIZATIONS)
    public Localization[] localizations;
    @Value(jsonKey = SUBTITLES)
    public SubtitlesFile[] subtitles;

    public VideoFull() {
    }

    /**
     * Copies only title, duration, localizations, subtitles and files from the offline file,
     * sharing the arrays by reference. All other fields keep their defaults.
     */
    public VideoFull(OfflineFile file) {
        title = file.title;
        duration = file.duration;
        localizations = file.localizations;
        subtitles = file.subtitles;
        files = file.files;
    }

    @Override
    public void read(JsonableReader jr) throws IOException {
        // Reset first, so an earlier value never survives a read whose array is missing, empty or
        // holds no usable names.
        content_formats_require_subscription = null;
        final String[] contentFormats = jr.readStringArray("content_formats_require_subscription");
        if (!ArrayUtils.isEmpty(contentFormats)) {
            // A HashSet drops formats that compare equal and does not keep input order, so the
            // order of the resulting array is unspecified.
            final Collection<MediaFormat> set = new HashSet<MediaFormat>();
            for (String s : contentFormats) {
                if (!TextUtils.isEmpty(s)) {
                    // Names that fromName resolves to something other than a MediaFormat are
                    // ignored, and so are null results, since instanceof is false for null.
                    final ContentFormat contentFormat = ContentFormat.fromName(s);
                    if (contentFormat instanceof MediaFormat) {
                        set.add((MediaFormat) contentFormat);
                    }
                }
            }
            if (!set.isEmpty()) {
                content_formats_require_subscription = set.toArray(new MediaFormat[set.size()]);
            }
        }
    }

    @Override
    public void write(JsonableWriter jw) throws JSONException {
        // A JSONException is rethrown to the caller; any other failure is printed and swallowed.
        try {
            writeContentFormatsRequireSubscription(jw);
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void read(SerializableReader in) throws IOException {
        readContentFormatsRequireSubscription(in);
    }

    @Override
    public void write(SerializableWriter os) {
        // Here every exception, JSON or not, is printed and swallowed.
        try {
            writeContentFormatsRequireSubscription(os);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as read(JsonableReader), but over the ValueReader interface used by the
     * serializable path.
     */
    private void readContentFormatsRequireSubscription(ValueReader jr) throws IOException {
        content_formats_require_subscription = null;
        final String[] contentFormats = jr.readStringArray("content_formats_require_subscription");
        if (!ArrayUtils.isEmpty(contentFormats)) {
            final Collection<MediaFormat> set = new HashSet<MediaFormat>();
            for (String s : contentFormats) {
                if (!TextUtils.isEmpty(s)) {
                    final ContentFormat contentFormat = ContentFormat.fromName(s);
                    if (contentFormat instanceof MediaFormat) {
                        set.add((MediaFormat) contentFormat);
                    }
                }
            }
            if (!set.isEmpty()) {
                content_formats_require_subscription = set.toArray(new MediaFormat[set.size()]);
            }
        }
    }

    private void writeContentFormatsRequireSubscription(ValueWriter jw) throws Exception {
        // Nothing is written when the array is null or empty.
        if (!ArrayUtils.isEmpty(content_formats_require_subscription)) {
            final String[] names = new String[content_formats_require_subscription.length];
            for (int i = 0; i < content_formats_require_subscription.length; i++) {
                // Each format's Name is written; the read path passes these names back through
                // ContentFormat.fromName.
                names[i] = content_formats_require_subscription[i].Name;
            }
            jw.writeStringArray("content_formats_require_subscription", names);
        }
    }

    public boolean isWatchedOutMark(int time) {
        // Float division cast to int truncates. Example: duration 200 and time 149 give 74.5,
        // truncated to 74, below a percent_to_mark of 75, while time 150 gives 75 and passes. With
        // duration 0, a positive time gives Infinity, which casts to Integer.MAX_VALUE and passes;
        // time 0 gives NaN, which casts to 0.
        final int percent = (int) ((float) time / this.duration * 100f);
        return percent >= percent_to_mark;
    }

}
