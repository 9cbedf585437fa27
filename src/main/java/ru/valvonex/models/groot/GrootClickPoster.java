/*
 * Sends poster_click with the given content context; a null context leaves out content ids and
 * rotator_id.
 */
package ru.valvonex.models.groot;

import ru.valvonex.models.content.GrootContentContext;

public final class GrootClickPoster extends BaseContentGrootData {
	public GrootClickPoster(int appVersion, int uid, GrootContentContext data) {
		super("poster_click", appVersion, uid, data);
	}
}
