/*
 * DRM error whose code goes into the inherited Id and whose message is always null, so toString
 * shows the base text followed by the code.
 */
package ru.valvonex.player.error;

/**
 * Widevine failures; Id holds the DRM framework's response or error event code.
 */
public class WidevineDrmError extends CommonDrmError {
    public static final ErrorType TYPE_RIGHTS_INSTALL_FAILED = registerErrorType(new ErrorType("WIDEVINE_ERROR_RIGHTS_INSTALL_FAILED"));
    public static final ErrorType TYPE_TIMEOUT = registerErrorType(new ErrorType("WIDEVINE_ERROR_TIMEOUT"));

    /**
     * Shared timeout instance with code 0, so its text ends with code: 0.
     */
    public static final WidevineDrmError TIMEOUT = new WidevineDrmError(TYPE_TIMEOUT, 0);

    public WidevineDrmError(ErrorType type, int code) {
        super(type, code, null);
    }

    @Override
    protected void toString(StringBuilder toStringBuilder) {
        super.toString(toStringBuilder);
        toStringBuilder.append(", code: ");
        toStringBuilder.append(Id);
    }
}
