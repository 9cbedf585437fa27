/*
 * Builds a "trailer_click" event from the content and compilation ids and a content context, then
 * adds the caller's currency string under "currency".
 */
package ru.valvonex.models.groot.cardcontent.tv;

import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.groot.BaseContentGrootData;

public class GrootTrailerClick extends BaseContentGrootData {
    public GrootTrailerClick(int contentId, int compilationId,
                             GrootContentContext contentContext, String currency) {
        super("trailer_click", contentId, compilationId, contentContext);
        putPropsParam("currency", currency);
    }
}
