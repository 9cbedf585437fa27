/*
 * Builds the "payment_form_close" event for one purchase item and adds the caller's payment
 * method, which is asserted non-null.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.utils.Assert;

public final class PaymentFormCloseGrootData extends BasePaymentGrootData {

    /**
     * @param paymentMethod способ оплаты
     */
    public PaymentFormCloseGrootData(GrootContentContext contentContext, IPurchaseItem purchaseItem, CharSequence paymentMethod, Map<String, Object> params) {
        super("payment_form_close",params, contentContext, purchaseItem);

        Assert.assertNotNull(paymentMethod);
        putPropsParam("payment_method", paymentMethod);
    }

}
