/*
 * Builds the svod_period_click event with no content context, since null is passed to the payment
 * base.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;

public class SvodPeriodClickGrootData extends BasePaymentGrootData {

    public SvodPeriodClickGrootData(Map<String, Object> wrapper, IPurchaseItem purchaseItem) {
        super("svod_period_click", wrapper, null, purchaseItem);
        // purchaseItem must be non-null, as its initial renewal period in days is read directly
        // here.
        putPropsParam("svod_period", purchaseItem.getRenewalInitialPeriodInDay());
    }
}
