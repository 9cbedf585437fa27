/*
 * Sends application_open with push availability and open_time in seconds, unlike the millisecond
 * ts. mAbTest is read once here, so only a value present at construction is sent.
 */
package ru.valvonex.models.groot;

import android.text.TextUtils;

public final class GrootApplicationOpen extends BaseGrootTrackData {
	public GrootApplicationOpen(int appVersion, int uid, boolean pushEnabled) {
		super("application_open", appVersion, uid);
		putPropsParam("open_time", System.currentTimeMillis() / 1000);
		putPropsParam("pushavailable", pushEnabled ? 1 : 0);
		if (!TextUtils.isEmpty(mAbTest)) {
			putPropsParam("abtest", mAbTest);
		}
	}
}
