/*
 * Builds a "wantsee_add" card event: the parent receives the event name with the ids, content
 * context and player and app-version flags, then the caller's currency string is added.
 */
package ru.valvonex.models.groot.cardcontent.tv;

import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.groot.cardcontent.GrootCardContentData;

public class GrootAddToFavorite extends GrootCardContentData{
    public GrootAddToFavorite(int contentId, int compilationId, GrootContentContext contentContext,
                              boolean isPlayer, boolean hasAppVersion, String currency) {
        super("wantsee_add", contentId, compilationId, contentContext, isPlayer, hasAppVersion);
        putPropsParam("currency", currency);
    }
}
