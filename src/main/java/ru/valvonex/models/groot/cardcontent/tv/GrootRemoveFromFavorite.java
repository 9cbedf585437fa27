/*
 * Builds a "wantsee_remove" card event with the same arguments as the add-to-favorite event: ids,
 * content context, player and app-version flags go to the parent, then the currency string is
 * added.
 */
package ru.valvonex.models.groot.cardcontent.tv;

import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.groot.cardcontent.GrootCardContentData;

public class GrootRemoveFromFavorite extends GrootCardContentData {
    public GrootRemoveFromFavorite(int contentId, int compilationId, GrootContentContext contentContext,
                              boolean isPlayer, boolean hasAppVersion, String currency) {
        super("wantsee_remove", contentId, compilationId, contentContext, isPlayer, hasAppVersion);
        putPropsParam("currency", currency);
    }
}
