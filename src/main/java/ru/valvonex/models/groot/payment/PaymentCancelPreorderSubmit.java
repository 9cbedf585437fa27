/*
 * Builds the "cancel_preorder_submit" event from an IviPurchase, so the base class puts
 * object_type, payment_method, currency and a price chosen by quality.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.IviPurchase;
import ru.valvonex.models.content.GrootContentContext;

public class PaymentCancelPreorderSubmit extends BasePaymentGrootData {
    public PaymentCancelPreorderSubmit(final GrootContentContext contentContext, IviPurchase ivp, Map<String, Object> params) {
        super("cancel_preorder_submit",params, contentContext, ivp);
    }
}
