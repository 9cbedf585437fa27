/*
 * Sends continue_watch with its content context and a continuewatching flag. Unlike the content
 * flags, this flag is written as 0 when false.
 */
package ru.valvonex.models.groot;

import ru.valvonex.models.content.GrootContentContext;

public final class GrootContinueWatching extends BaseContentGrootData {
	public GrootContinueWatching(int appVersion, int uid, GrootContentContext value, boolean isContinueWatching) {
		super("continue_watch", appVersion, uid, value);

		putPropsParam("continuewatching", isContinueWatching ? 1 : 0);
	}
}
