/*
 * Sends an exception event with its code; a null code is omitted from props.
 */
package ru.valvonex.models.groot;

public final class GrootException extends BaseGrootTrackData {
	public GrootException(int appVersion, int uid, String exceptionCode) {
		super("exception", appVersion, uid);
		putPropsParam("exception_code", exceptionCode);
	}
}
