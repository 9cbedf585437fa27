/*
 * Builds the "trailer_click" content event; its props come from the base class, built from the ids
 * and the context.
 */
package ru.valvonex.models.groot;

import ru.valvonex.models.content.GrootContentContext;

public class GrootTrailerClick extends BaseContentGrootData {

    public GrootTrailerClick(int contentId, int compilationId, GrootContentContext contentContext) {
        super("trailer_click", contentId, compilationId, contentContext);
    }
}
