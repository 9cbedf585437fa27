/*
 * DRM error that can carry a numeric id and an optional message; the message is added after the
 * base text, and two shared instances cover the cases that need neither.
 */
package ru.valvonex.player.error;

/**
 * DRM failures common to all DRM kinds; an exception's message is kept for the report.
 */
public class CommonDrmError extends PlayerError implements DrmError {
    public static final ErrorType TYPE_UNKNOWN = registerErrorType(new ErrorType("DRM_ERROR_UNKNOWN"));
    public static final ErrorType TYPE_NOT_SUPPORTED = registerErrorType(new ErrorType("DRM_ERROR_NOT_SUPPORTED"));
    public static final ErrorType TYPE_INIT_FAILED = registerErrorType(new ErrorType("DRM_ERROR_INIT_FAILED"));
    public static final ErrorType TYPE_EXCEPTION = registerErrorType(new ErrorType("DRM_ERROR_EXCEPTION"));

    /**
     * Static fields are set up in declaration order, so these instances depend on the type
     * constants above already existing; moving them higher would build them with null types.
     */
    public static final CommonDrmError UNKNOWN = new CommonDrmError(TYPE_UNKNOWN);
    public static final CommonDrmError NOT_SUPPORTED = new CommonDrmError(TYPE_NOT_SUPPORTED);

    /**
     * Null when no message is given, and toString then adds nothing after the base text.
     */
    public final String Message;

    public CommonDrmError(ErrorType type, int id, String message) {
        super(type, id);
        this.Message = message;
    }

    public CommonDrmError(ErrorType type, String message) {
        this(type, 0, message);
    }

    public CommonDrmError(ErrorType type) {
        this(type, 0, null);
    }

    @Override
    public String[] getLogFiles() {
        return null;
    }

    @Override
    protected void toString(StringBuilder toStringBuilder) {
        super.toString(toStringBuilder);
        if (Message != null) {
            toStringBuilder.append(": ");
            toStringBuilder.append(Message);
        }
    }
}
