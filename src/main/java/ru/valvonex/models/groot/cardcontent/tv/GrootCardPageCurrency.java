/*
 * Extends the card page view event with a currency: all other arguments pass unchanged to the
 * parent constructor.
 */
package ru.valvonex.models.groot.cardcontent.tv;

import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.groot.cardcontent.GrootCardPageView;

public class GrootCardPageCurrency extends GrootCardPageView {

    public GrootCardPageCurrency(int contentId, int compilationId,
                                 GrootContentContext contentContext, boolean isPlayer,
                                 boolean isExpired, boolean hasTrailer,
                                 boolean hasAppVersion, String currency) {
        super(contentId, compilationId, contentContext, isPlayer, isExpired, hasTrailer, hasAppVersion);

        // The currency is added as given, with no null or empty check, unlike the receiver in the
        // cast event.
        putPropsParam("currency", currency);
    }
}
