/*
 * Sends buy_auth_popup_click with a type prop, which is omitted when type is null.
 */
package ru.valvonex.models.groot;

public final class GrootLoginLandingClickData extends BaseGrootTrackData {

	public GrootLoginLandingClickData(String type, int appVersion, int uid) {
		super("buy_auth_popup_click", appVersion, uid);

		putPropsParam("type", type);
	}

}
