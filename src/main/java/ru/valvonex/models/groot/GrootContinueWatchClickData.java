/*
 * Sends main_continuewatch_click with the zero-based position shifted by one, so index 0 goes out
 * as position_cw 1.
 */
package ru.valvonex.models.groot;

public class GrootContinueWatchClickData extends BaseGrootTrackData {

	public GrootContinueWatchClickData(int appVersion, int uid, int position) {
		super("main_continuewatch_click", appVersion, uid);
		// позиция нумеруется с единицы
		putPropsParam("position_cw", position + 1);
	}

}
