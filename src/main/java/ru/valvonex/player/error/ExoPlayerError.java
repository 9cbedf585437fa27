/*
 * Player error for segment load failures that adds nothing to the base error beyond its two
 * registered types, missing segment and timeout.
 */
package ru.valvonex.player.error;

/**
 * Load errors reported by ExoPlayer for adaptive segments.
 */
public class ExoPlayerError extends PlayerError {
    public static final ErrorType TYPE_MISSING_SEGMENT = registerErrorType(new ErrorType("EXOPLAYER_ERROR_MISSING_SEGMENT"));
    public static final ErrorType TYPE_TIMEOUT = registerErrorType(new ErrorType("EXOPLAYER_ERROR_TIMEOUT"));

    public ExoPlayerError(ErrorType type) {
        super(type);
    }
}
