/*
 * Builds the "watchcontent_click" content event from the ids and the context, adding no props of
 * its own.
 */
package ru.valvonex.models.groot;

import ru.valvonex.models.content.GrootContentContext;

public final class GrootWatchContentClickData extends BaseContentGrootData {

    public GrootWatchContentClickData(int contentId, int compilationId, GrootContentContext contentContext) {
        super("watchcontent_click", contentId, compilationId, contentContext);

    }
}
