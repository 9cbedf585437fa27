/*
 * Builds the "open_cvv" payment event from a content context, a purchase item and caller-supplied
 * props, then sets payment_method to "card".
 */
package ru.valvonex.models.groot;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.groot.payment.BasePaymentGrootData;

public final class GrootOpenCvvData extends BasePaymentGrootData {

    public GrootOpenCvvData(GrootContentContext contentContext, IPurchaseItem item, Map<String, Object> props) {
        super("open_cvv", props, contentContext, item);
        putPropsParam("payment_method", "card");
    }
}
