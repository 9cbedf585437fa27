/*
 * Base player error: an Exception carrying an ErrorType, which is a text label, and an int Id.
 * Shared static instances stand for common outcomes. HTTP response errors are created once per
 * status code and cached. toString builds its text through a protected StringBuilder hook that
 * subclasses extend by calling super and appending their own fields.
 */
package ru.valvonex.player.error;

import android.util.SparseArray;

import ru.valvonex.utils.Assert;

public class PlayerError extends Exception {
    public final ErrorType Type;
    /**
     * Public and not final; the one-argument constructor sets it to 0, and HTTP response errors
     * store their status code here.
     */
    public int Id;

    public static class ErrorType {
        public final String Text;
        public ErrorType(String text) {
            Assert.assertNotNull(text);
            this.Text = text;
        }
    }

    /**
     * Only checks for null and returns the same object; it records nothing. The generic return
     * keeps the subclass type, so subclasses can hold fields of their own type class.
     */
    protected static <T extends ErrorType> T registerErrorType(T errorType) {
        Assert.assertNotNull(errorType);
        return errorType;
    }

    public static final ErrorType TYPE_NONE                               = registerErrorType(new ErrorType("ANDROID_NO_ERROR"));
    public static final ErrorType TYPE_UNKNOWN                            = registerErrorType(new ErrorType("ANDROID_UNKNOWN_ERROR"));
    public static final ErrorType TYPE_REDIRECT                           = registerErrorType(new ErrorType("ANDROID_ERROR_REDIRECT"));
    public static final ErrorType TYPE_URL_BINDING                        = registerErrorType(new ErrorType("ANDROID_ERROR_URL_BINDING"));
    public static final ErrorType TYPE_TIMEOUT                            = registerErrorType(new ErrorType("ANDROID_ERROR_TIMEOUT"));
    public static final ErrorType TYPE_HTTP_RESPONSE                      = registerErrorType(new ErrorType("ANDROID_ERROR_HTTP_RESPONSE"));
    public static final ErrorType TYPE_UNSUPPORTED_CONTENT                = registerErrorType(new ErrorType("ANDROID_ERROR_UNSUPPORTED_CONTENT"));
    public static final ErrorType TYPE_STREAM_NOT_FOUND                   = registerErrorType(new ErrorType("ANDROID_STREAM_NOT_FOUND_ERROR"));
    public static final ErrorType TYPE_STREAM_FOUND                       = registerErrorType(new ErrorType("ANDROID_STREAM_FOUND"));

    /**
     * Overrides the full toString, so it prints "(none)" instead of its type text.
     */
    public static final PlayerError NONE                                  = new PlayerError(TYPE_NONE) {
        @Override public String toString() {
            return "(none)";
        }
    };
    public static final PlayerError REDIRECT                              = new PlayerError(TYPE_REDIRECT);
    public static final PlayerError URL_BINDING                           = new PlayerError(TYPE_URL_BINDING);
    public static final PlayerError TIMEOUT                               = new PlayerError(TYPE_TIMEOUT);


    /**
     * Cache of HTTP errors keyed by response code, read and written only under its own lock.
     */
    private static final SparseArray<PlayerError> HTTP_RESPONSE_ERRORS = new SparseArray<>();
    // НЕкалссифицированные ошибки
    public static PlayerError getHttpResponsePlayerError(final int responseCode) {
        // Locking around the lookup and the insert means concurrent callers asking for the same
        // code receive one shared instance.
        synchronized (HTTP_RESPONSE_ERRORS) {
            PlayerError playerError = HTTP_RESPONSE_ERRORS.get(responseCode);
            if (playerError == null) {
                // For 404 this prints "ANDROID_ERROR_HTTP_RESPONSE HTTP response code: 404",
                // reading Id at the moment toString is called.
                playerError = new PlayerError(TYPE_HTTP_RESPONSE, responseCode) {
                    @Override
                    protected void toString(StringBuilder toStringBuilder) {
                        super.toString(toStringBuilder);
                        toStringBuilder.append(" HTTP response code: ");
                        toStringBuilder.append(Id);
                    }
                };
                HTTP_RESPONSE_ERRORS.put(responseCode, playerError);
            }
            return playerError;
        }
    }

    public PlayerError(ErrorType type, int id) {
        Assert.assertNotNull(type);
        this.Type = type;
        this.Id = id;
    }

    public PlayerError(ErrorType type) {
        this(type, 0);
    }

    /**
     * Subclasses override this to append detail after the type text; toString() below drives it.
     */
    protected void toString(StringBuilder toStringBuilder) {
        toStringBuilder.append(Type.Text);
    }

    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder();
        toString(toStringBuilder);
        return toStringBuilder.toString();
    }

}
