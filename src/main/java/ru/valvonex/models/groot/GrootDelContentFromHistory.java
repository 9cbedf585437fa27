/*
 * Sends del_content_from_history with a content context; a null context leaves out content ids and
 * rotator_id.
 */
package ru.valvonex.models.groot;

import ru.valvonex.models.content.GrootContentContext;

public class GrootDelContentFromHistory extends BaseContentGrootData {
    public GrootDelContentFromHistory(int version, int contentId, GrootContentContext context) {
        super("del_content_from_history", version, contentId, context);
    }
}
