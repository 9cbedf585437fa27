/*
 * Builds the price_click tracking event; every value comes from the shared payment base, given the
 * content context, one purchase item and the wrapper map.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.content.GrootContentContext;

public final class PriceClickGrootData extends BasePaymentGrootData {

    public PriceClickGrootData(GrootContentContext grootContentContext, IPurchaseItem purchaseItem, Map<String, Object> wrapper) {
        super("price_click", wrapper, grootContentContext, purchaseItem);
    }
}
