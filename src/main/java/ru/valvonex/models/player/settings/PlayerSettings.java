/*
 * Stores player options and the names of enabled content formats, and derives from those names the
 * formats and qualities the player may use. setEnabledFormats is the one path that rebuilds both
 * derived arrays. read and afterRead call it again with the stored names, so the arrays match
 * mEnabledFormats after deserialization. When offline, every format counts as available. The
 * default constructor starts with all known formats and qualities, while the offline constructor
 * leaves both arrays null.
 */
package ru.valvonex.models.player.settings;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

import org.json.JSONException;

import ru.valvonex.mapping.CustomAfterRead;
import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.models.format.ContentFormat;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public class PlayerSettings implements Serializable, CustomJsonable, CustomAfterRead {
    @Value
    public boolean IsUhdEnabled = true;
    @Value
    public boolean IsExoplayerEnabled = true;
    @Value
    public boolean IsWidevineSupported = true;
    @Value
    public boolean IsDefaultMediaplayer = false;
    @Value
    public boolean DisableFakeBufsFilter = false;
    /**
     * The only input the derived format and quality arrays are rebuilt from.
     */
    @Value
    public String[] mEnabledFormats;

    /**
     * Fixed at construction; when true, the format checks return true without reading the derived
     * arrays.
     */
    private final boolean mIsOffline;
    private ContentFormat[] mAvailableFormatsSerialized;
    private ContentQuality[] mAvailableQualitiesSerialized;

    public PlayerSettings() {
        mIsOffline = false;
        mAvailableFormatsSerialized = ArrayUtils.toArray(ContentFormat.getFormats(), ContentFormat.class);
        mAvailableQualitiesSerialized = ContentQuality.values();
    }

    /**
     * Leaves both derived arrays null until setEnabledFormats runs.
     */
    public PlayerSettings(final boolean isOffline) {
        mIsOffline = isOffline;
    }

    public boolean isContentFormatAvailable(String format) {
        // fromName can yield null (see the check in setEnabledFormats), and that null is passed on
        // to the array lookup.
        return mIsOffline || isContentFormatAvailable(ContentFormat.fromName(format));
    }

    private boolean isContentFormatAvailable(final ContentFormat format) {
        return mIsOffline || ArrayUtils.containsInstance(mAvailableFormatsSerialized, format);
    }

    public boolean isOffline() {
        return mIsOffline;
    }

    public ContentQuality[] getAvailableQualities() {
        return ArrayUtils.clone(mAvailableQualitiesSerialized);
    }

    private void setAvailableQualities(final Collection<ContentQuality> qualities) {
        mAvailableQualitiesSerialized = ArrayUtils.toArray(qualities, ContentQuality.class);
    }

    private void setAvailableFormats(final Collection<ContentFormat> formats) {
        mAvailableFormatsSerialized = ArrayUtils.toArray(formats, ContentFormat.class);
    }

    /**
     * A name counts only if it maps to both a quality and a format. For example, with names [A, B]
     * where B has no quality, only A's format and quality become available. The sets drop
     * duplicates, so two names with the same quality add it once. A null array throws
     * NullPointerException in the loop.
     */
    public void setEnabledFormats(final String[] enabledFormats) {
        mEnabledFormats = enabledFormats;
        final Collection<ContentFormat> availableFormats = new HashSet<>();
        final Collection<ContentQuality> availableQualities = new HashSet<>();
        for (final String name : enabledFormats) {
            final ContentQuality quality = ContentQuality.fromFormatName(name);
            final ContentFormat format = ContentFormat.fromName(name);
            if (quality == null || format == null) {
                continue;
            }
            availableQualities.add(quality);
            availableFormats.add(format);
        }
        setAvailableQualities(availableQualities);
        setAvailableFormats(availableFormats);
    }

    @Override
    public void read(final JsonableReader jr) throws IOException {
        // Ignores jr and only rebuilds the derived arrays from the restored names.
        restoreEnabledFormatsFromSaved();
    }

    @Override
    public void write(final JsonableWriter jw) throws JSONException {
    }

    private void restoreEnabledFormatsFromSaved() {
        // Does nothing when no names were stored, which keeps the constructor's arrays.
        if (mEnabledFormats != null) {
            setEnabledFormats(mEnabledFormats);
        }
    }

    @Override
    public void afterRead() {
        restoreEnabledFormatsFromSaved();
    }
}
