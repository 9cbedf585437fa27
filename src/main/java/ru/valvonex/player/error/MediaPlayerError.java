/*
 * Turns the (what, extra) pair reported by Android MediaPlayer into error objects that are reused.
 * Fixed constants cover the common cases. A table keyed by extra is filled from
 * MediaErrorExtraCodes when the class loads and gains entries at run time for codec-range codes.
 * get() tries these in a set order and falls back to SERVER_DIED or to a new uncached object. Each
 * error keeps the what and extra values from its type, and toString appends them after the type
 * text.
 */
package ru.valvonex.player.error;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.util.SparseArray;

@SuppressLint("InlinedApi")
public class MediaPlayerError extends PlayerError {

    public final int What;
    public final int Extra;

    /**
     * A plain name, not a type: every codec-range code registered at run time gets its own type
     * object carrying this same text.
     */
    public static final String TYPE_MEDIA_CODEC_ERROR = "MEDIA_CODEC_ERROR";

    public static final MediaPlayerErrorType TYPE_UNKNOWN = registerErrorType(new MediaPlayerErrorType("ERROR_UNKNOWN", MediaPlayer.MEDIA_ERROR_UNKNOWN));
    public static final MediaPlayerErrorType TYPE_SERVER_DIED = registerErrorType(new MediaPlayerErrorType("ERROR_SERVER_DIED", MediaPlayer.MEDIA_ERROR_SERVER_DIED));
    public static final MediaPlayerErrorType TYPE_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK =
            registerErrorType(new MediaPlayerErrorType("ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK", MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK));
    /**
     * Types keyed on an extra carry what = MEDIA_ERROR_UNKNOWN, because get() looks at extra only
     * under that what.
     */
    public static final MediaPlayerErrorType TYPE_IO = registerErrorType(new MediaPlayerErrorType("ERROR_IO", MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
    public static final MediaPlayerErrorType TYPE_MALFORMED = registerErrorType(new MediaPlayerErrorType("ERROR_MALFORMED", MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED));
    public static final MediaPlayerErrorType TYPE_UNSUPPORTED = registerErrorType(new MediaPlayerErrorType("ERROR_UNSUPPORTED", MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED));
    public static final MediaPlayerErrorType TYPE_TIMED_OUT = registerErrorType(new MediaPlayerErrorType("ERROR_TIMED_OUT", MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_TIMED_OUT));
    public static final MediaPlayerErrorType TYPE_MEDIA_ERROR_SYSTEM = registerErrorType(new MediaPlayerErrorType("MEDIA_ERROR_SYSTEM", MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaErrorExtraCodes.MEDIA_ERROR_SYSTEM));

    /**
     * get() hands back these exact instances rather than new ones for the matching codes.
     */
    public static final MediaPlayerError UNKNOWN = new MediaPlayerError(TYPE_UNKNOWN);
    public static final MediaPlayerError SERVER_DIED = new MediaPlayerError(TYPE_SERVER_DIED);
    public static final MediaPlayerError NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = new MediaPlayerError(TYPE_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK);
    public static final MediaPlayerError IO = new MediaPlayerError(TYPE_IO);
    public static final MediaPlayerError MALFORMED = new MediaPlayerError(TYPE_MALFORMED);
    public static final MediaPlayerError UNSUPPORTED = new MediaPlayerError(TYPE_UNSUPPORTED);
    public static final MediaPlayerError TIMED_OUT = new MediaPlayerError(TYPE_TIMED_OUT);
    public static final MediaPlayerError LOW_LEVEL_SYSTEM_ERROR = new MediaPlayerError(TYPE_MEDIA_ERROR_SYSTEM);

    /**
     * Keyed by extra code; written by the static block below and by get() when a codec-range code
     * appears for the first time.
     */
    private static final SparseArray<MediaPlayerError> EXTRA_MEDIA_PLAYER_ERRORS = new SparseArray<>();

    static {
        // Runs in enum declaration order, so an entry whose code is shared replaces the previously
        // stored error under that key.
        for (MediaErrorExtraCodes.MediaErrorExtras mediaErrorExtras : MediaErrorExtraCodes.MediaErrorExtras.values()) {
            registerMediaPlayerError(mediaErrorExtras.ErrorText, mediaErrorExtras.ExtraCode);
        }
    }

    /**
     * Builds a type with what = MEDIA_ERROR_UNKNOWN and the given extra, wraps it in an error, and
     * stores it under extraCode, replacing any earlier entry for that code.
     */
    private static MediaPlayerError registerMediaPlayerError(String type, int extraCode) {
        MediaPlayerErrorType errorType = registerErrorType(new MediaPlayerErrorType(type, MediaPlayer.MEDIA_ERROR_UNKNOWN, extraCode));
        MediaPlayerError mediaPlayerError = new MediaPlayerError(errorType);
        EXTRA_MEDIA_PLAYER_ERRORS.put(extraCode, mediaPlayerError);
        return mediaPlayerError;
    }

    /**
     * Order of checks: the what value first, then under MEDIA_ERROR_UNKNOWN the fixed extra
     * constants, extra 0, the table, and the codec range. For example, (MEDIA_ERROR_UNKNOWN,
     * MEDIA_ERROR_IO) returns IO from the explicit check without reaching the table.
     */
    public static MediaPlayerError get(int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                return NOT_VALID_FOR_PROGRESSIVE_PLAYBACK;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                return SERVER_DIED;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                // These checks come before the table lookup, so for these extras the fixed
                // constants win over any table entry with the same code.
                if (extra == MediaErrorExtraCodes.MEDIA_ERROR_SYSTEM) {
                    return LOW_LEVEL_SYSTEM_ERROR;
                }
                if( extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                    return UNSUPPORTED;
                }
                if( extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                    return MALFORMED;
                }
                if( extra == MediaPlayer.MEDIA_ERROR_IO) {
                    return IO;
                }
                if(extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    return TIMED_OUT;
                }
                if (extra == 0) {
                    return UNKNOWN;
                }

                // Reaches codes from MediaErrorExtraCodes such as -1001 or -2005, and codec codes
                // stored by earlier calls.
                MediaPlayerError mediaPlayerError = EXTRA_MEDIA_PLAYER_ERRORS.get(extra);
                if (mediaPlayerError != null) {
                    return mediaPlayerError;
                }

                // The first call with, say, extra -2147479552 creates and stores a
                // MEDIA_CODEC_ERROR error; later calls with that code find it at the table lookup
                // above.
                if (MediaErrorExtraCodes.isMediaCodecErrorExtra(extra)) {
                    return registerMediaPlayerError(TYPE_MEDIA_CODEC_ERROR, extra);
                }

                // Any other extra under MEDIA_ERROR_UNKNOWN, e.g. a vendor code of -2600, is
                // reported as SERVER_DIED.
                return SERVER_DIED;
        }
        // Any other what value gets a fresh, uncached object that keeps the raw what and extra.
        // TYPE_UNKNOWN here is this class's field, which hides PlayerError.TYPE_UNKNOWN.
        return new MediaPlayerError(TYPE_UNKNOWN, what, extra);
    }

    protected MediaPlayerError(MediaPlayerErrorType type, int what, int extra) {
        super(type);
        this.What = what;
        this.Extra = extra;
    }

    /**
     * Copies what and extra from the type, so the shared constants report the codes they were
     * registered with.
     */
    protected MediaPlayerError (MediaPlayerErrorType type) {
        this(type, type.What, type.Extra);
    }

    /**
     * Example output: "ERROR_IO, what: 1, extra: -1004".
     */
    @Override
    protected void toString(StringBuilder toStringBuilder) {
        super.toString(toStringBuilder);
        toStringBuilder.append(", what: ");
        toStringBuilder.append(What);
        toStringBuilder.append(", extra: ");
        toStringBuilder.append(Extra);
    }

    /**
     * Adds the MediaPlayer what and extra codes to the error's text label.
     */
    public static class MediaPlayerErrorType extends PlayerError.ErrorType {
        public final int What;
        public final int Extra;

        protected MediaPlayerErrorType(String errorText, int what, int extra) {
            super(errorText);
            this.What = what;
            this.Extra = extra;
        }

        /**
         * Extra defaults to 0, which get() treats as the plain UNKNOWN case.
         */
        protected MediaPlayerErrorType(String errorText, int what) {
            this(errorText, what, 0);
        }
    }
}
