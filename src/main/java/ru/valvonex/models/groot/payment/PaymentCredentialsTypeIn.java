/*
 * Builds the "payment_credentials_typein" event for one purchase item, with no props beyond those
 * the base class puts.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.content.GrootContentContext;

public class PaymentCredentialsTypeIn extends BasePaymentGrootData {
    public PaymentCredentialsTypeIn(GrootContentContext contentContext, IPurchaseItem vers, Map<String, Object> params) {
        super("payment_credentials_typein",params, contentContext, vers);
    }
}
