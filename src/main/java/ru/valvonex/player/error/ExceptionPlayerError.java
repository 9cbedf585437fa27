/*
 * Player error of one fixed type that keeps the thrown exception and adds its string form after
 * the base text.
 */
package ru.valvonex.player.error;

/**
 * Wraps an exception thrown while preparing or playing content.
 */
public class ExceptionPlayerError extends PlayerError {
    public static final ErrorType TYPE_EXCEPTION = registerErrorType(new ErrorType("ANDROID_ERROR_EXCEPTION"));

    public final Throwable Exception;

    public ExceptionPlayerError(Throwable exception) {
        super(TYPE_EXCEPTION);
        this.Exception = exception;
    }

    /**
     * Always builds a new instance; nothing is cached.
     */
    public static ExceptionPlayerError get(Throwable exception) {
        return new ExceptionPlayerError(exception);
    }

    @Override
    protected void toString(StringBuilder toStringBuilder) {
        super.toString(toStringBuilder);
        toStringBuilder.append(": ");
        // A null exception appends the text null, since StringBuilder.append(Object) writes that
        // for a null reference.
        toStringBuilder.append(Exception);
    }
}
