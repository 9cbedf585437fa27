/*
 * Builds the "payment_credentials_send" event for one item. Email and phone are added only when
 * non-null, so an empty string still goes out while a null leaves the key absent.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.content.GrootContentContext;

public class PaymentCredentialsSend extends BasePaymentGrootData {
    /**
     * Отправлены данные.
     */
    public PaymentCredentialsSend(GrootContentContext contentContext, IPurchaseItem item, Map<String, Object> params, String emailData, String phoneData) {
        super("payment_credentials_send",params, contentContext, item);
        if(emailData != null)
            putPropsParam("email", emailData);
        if(phoneData != null)
            putPropsParam("phone", phoneData);
    }
}
