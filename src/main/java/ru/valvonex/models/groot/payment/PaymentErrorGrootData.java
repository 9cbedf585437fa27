/*
 * Builds the "payment_error" event for one purchase item, adding the caller's error reason and
 * payment method.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.utils.Assert;

public final class PaymentErrorGrootData extends BasePaymentGrootData {

    /**
     * @param paymentMethod способ оплаты
     * @param reason        причина ошибки
     */
    public PaymentErrorGrootData(GrootContentContext contentContext, IPurchaseItem purchaseItem, CharSequence paymentMethod, String reason, Map<String, Object> params) {
        super("payment_error",params, contentContext, purchaseItem);

        // The reason is put without any check, unlike the payment method, which is asserted
        // non-null.
        putPropsParam("reason", reason);

        Assert.assertNotNull(paymentMethod);
        putPropsParam("payment_method", paymentMethod);
    }

}
