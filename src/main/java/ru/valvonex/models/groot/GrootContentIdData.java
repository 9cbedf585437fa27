/*
 * A generic event under a caller-chosen name, carrying only an int content_id prop.
 */
package ru.valvonex.models.groot;

public final class GrootContentIdData extends BaseGrootTrackData {
	public GrootContentIdData(String name, int appVersion, int uid, int contentId) {
		super(name, appVersion, uid);
		putPropsParam("content_id", contentId);
	}
}
