/*
 * Builds the "payment_confirmed" event for a single purchase item. It adds the purchase and credit
 * ids from the billing purchase when one is given, plus the caller's payment method.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.BillingPurchase;
import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.utils.Assert;

public final class PaymentConfirmedGrootData extends BasePaymentGrootData {

    /**
     * @param paymentMethod способ оплаты
     */
    public PaymentConfirmedGrootData(GrootContentContext contentContext, IPurchaseItem purchaseItem, CharSequence paymentMethod, BillingPurchase bp, Map<String, Object> params) {
        super("payment_confirmed",params, contentContext, purchaseItem);

        // A null BillingPurchase leaves purchase_id and credit_id out, and the rest of the event
        // is still built.
        if(bp != null) {
            putPropsParam("purchase_id", bp.purchase_id);
            putPropsParam("credit_id", bp.credit_id);
        }

        Assert.assertNotNull(paymentMethod);
        putPropsParam("payment_method", paymentMethod);
    }
}
