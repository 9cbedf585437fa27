/*
 * Builds the "buy_for_load" payment event by passing params, the content context and any number of
 * purchase items to the base class.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.content.GrootContentContext;

public final class BuyForLoadGrootData extends BasePaymentGrootData {

    public BuyForLoadGrootData(Map<String, Object> params, GrootContentContext contentContext, IPurchaseItem... vers) {
        super("buy_for_load",params, contentContext, vers);
    }
}
