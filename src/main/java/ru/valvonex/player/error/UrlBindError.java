/*
 * Error type for failures while binding a URL, with two shared instances: one for an unknown
 * problem and one for a session problem.
 */
package ru.valvonex.player.error;

public class UrlBindError extends PlayerError {
	/**
	 * Adds no fields; the subclass only narrows which types this error accepts.
	 */
	public static class UrlBindErrorType  extends ErrorType {
		protected UrlBindErrorType(String errorText) {
			super(errorText);
		}
	}

	public static final UrlBindErrorType TYPE_UNKNOWN = registerErrorType(new UrlBindErrorType("ERROR_BIND_UNKNOWN_PROBLEM"));
	public static final UrlBindErrorType TYPE_SESSION = registerErrorType(new UrlBindErrorType("ERROR_BIND_SESSION_PROBLEM"));

	public static final UrlBindError UNKNOWN = new UrlBindError(TYPE_UNKNOWN);
	public static final UrlBindError SESSION = new UrlBindError(TYPE_SESSION);

	public UrlBindError(UrlBindErrorType type) {
		super(type);
	}
}
