/*
 * Builds the "buy_click" payment event through the Map-and-varargs base constructor. The second
 * constructor takes a single item in a different argument order and delegates to the first.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.content.GrootContentContext;

public final class BuyClickGrootData extends BasePaymentGrootData {

    public BuyClickGrootData(final GrootContentContext contentContext, Map<String, Object> params, IPurchaseItem... vers) {
        super("buy_click",params, contentContext, vers);
    }

    public BuyClickGrootData(GrootContentContext contentContext, IPurchaseItem iPurchaseItem, Map<String, Object> params) {
        this(contentContext, params, iPurchaseItem);
    }
}
