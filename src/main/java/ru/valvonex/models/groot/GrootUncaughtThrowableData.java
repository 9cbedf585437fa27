/*
 * Builds an "app_exception" crash event that records the throwable's toString as exception_code; a
 * null throwable makes the constructor throw a NullPointerException.
 */
package ru.valvonex.models.groot;

public final class GrootUncaughtThrowableData extends BaseGrootTrackData {

    private final static String DEFAULT_EXCEPTION_TYPE = "crash";

    public GrootUncaughtThrowableData(int contentId, int compilationId, Throwable throwable) {
        super("app_exception", contentId, compilationId);
        putPropsParam("exception_type", DEFAULT_EXCEPTION_TYPE);
        putPropsParam("exception_code", throwable.toString());
    }
}
