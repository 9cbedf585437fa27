/*
 * Builds the payment_initiated tracking event from a content context, purchase item and wrapper
 * map, then checks the payment method for null and records it as payment_method.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.utils.Assert;

public final class PaymentInitiatedGrootData extends BasePaymentGrootData {
    public PaymentInitiatedGrootData(GrootContentContext gcc, IPurchaseItem purchaseItem, CharSequence paymentMethod, Map<String, Object> wrapper) {
        super("payment_initiated", wrapper, gcc, purchaseItem);
        Assert.assertNotNull(paymentMethod);
        putPropsParam("payment_method", paymentMethod);
    }
}
