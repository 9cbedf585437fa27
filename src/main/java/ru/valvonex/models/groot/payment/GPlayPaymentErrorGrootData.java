/*
 * Builds a "payment_error" event for a failed store payment. It adds the fixed payment_method
 * "android", a reason such as REASON_CLOSED or REASON_ERROR, and a numeric code.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.content.GrootContentContext;

public final class GPlayPaymentErrorGrootData extends BasePaymentGrootData {

    public static final String REASON_CLOSED = "closed";
    public static final String REASON_ERROR = "error";


    public GPlayPaymentErrorGrootData(GrootContentContext contentContext, IPurchaseItem purchaseItem, String reason,
                                      int code,
                                      Map<String, Object> params) {
        super("payment_error",params, contentContext, purchaseItem);

        // The payment method is fixed here, whereas PaymentErrorGrootData takes it from the
        // caller.
        putPropsParam("payment_method", "android");
        putPropsParam("reason", reason);
        putPropsParam("code", code);
    }

    public GPlayPaymentErrorGrootData(GrootContentContext contentContext,
                                      IPurchaseItem purchaseItem,
                                      String reason,
                                      Map<String, Object> params) {
        // When no code is given, -1 is sent as code.
        this(contentContext, purchaseItem, reason, -1, params);
    }

}
