/*
 * Builds the price_selection tracking event, passing an array of purchase items rather than a
 * single one, so the payment base has an array-taking constructor.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.content.GrootContentContext;

public final class PriceSelectionGrootData extends BasePaymentGrootData {

    public PriceSelectionGrootData(GrootContentContext grootContentContext, IPurchaseItem[] purchaseItem, Map<String, Object> wrapper) {
        super("price_selection", wrapper, grootContentContext, purchaseItem);
    }
}
