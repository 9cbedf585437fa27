/*
 * An immutable error value made of a type, a numeric code and a message. The one-argument
 * constructor uses code 0 and the type's name as the message, so new
 * IviPlayerError(ErrorType.UNKNOWN) has code 0 and message "UNKNOWN".
 */
package ru.valvonex.sdk;

public final class IviPlayerError
{
    public enum ErrorType
    {
        NONE,
        UNKNOWN,
        COMMON,
        MAPI,
        JSON_RPC,
        CONTENT,
        PLAYER
    }

    public final ErrorType Type;
    public final int Code;
    public final String Message;

    public IviPlayerError(final ErrorType type)
    {
        this(type, 0, type.name());
    }

    public IviPlayerError(final ErrorType type, final int code, final String message)
    {
        this.Type = type;
        this.Code = code;
        this.Message = message;
    }

    /**
     * These predefined errors are shared instances, and each has code 0. Callers tell them apart
     * by reference or by message, not by code.
     */
    public final static IviPlayerError UNKNOWN_ERROR = new IviPlayerError(ErrorType.UNKNOWN);

    public final static IviPlayerError INVALID_LOCATION = new IviPlayerError(ErrorType.COMMON, 0, "Invalid location!");

    public final static IviPlayerError TRAILERS_FOR_CONTENT_IS_UNAVAILABLE = new IviPlayerError(ErrorType.CONTENT, 0, "Trailers for content is unavailable!");
    public final static IviPlayerError CONTENT_FOR_CAST_IS_UNAVAILABLE = new IviPlayerError(ErrorType.CONTENT, 0, "Content for cast is unavailable!");
    public final static IviPlayerError CONTENT_FOR_CAST_CHECKING_FAILED = new IviPlayerError(ErrorType.CONTENT, 0, "Content for cast checking failed!");
    public final static IviPlayerError VIDEO_RELOADING_FAILED = new IviPlayerError(ErrorType.CONTENT, 0, "Video reloading failed!");
    public final static IviPlayerError PURCHASE_NEEDED = new IviPlayerError(ErrorType.CONTENT, 0, "Content must be purchased!");
}
