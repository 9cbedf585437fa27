/*
 * Holds the result of a purchase request: ids, a purchase status, a bonus status and a redirect
 * URL, each field tagged with @Value and its JSON key constant. Success is read from the status
 * enum, and a static helper builds a test instance.
 */
package ru.valvonex.models.billing;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class BillingPurchase extends BaseValue {

    private static final String PURCHASE_ID = "purchase_id";
    private static final String CREDIT_ID = "credit_id";
    private static final String STATUS = "status";
    private static final String BONUS_STATUS = "bonus_status";
    private static final String REDIRECT_URL = "redirect_url";

    @Value(jsonKey = PURCHASE_ID) public int purchase_id;
    @Value(jsonKey = CREDIT_ID) public int credit_id;
    @Value(jsonKey = STATUS, fieldIsEnum = true) public BillingObjectStatus status;
    @Value(jsonKey = BONUS_STATUS, fieldIsEnum = true) public BillingBonusStatus bonus_status;
    @Value(jsonKey = REDIRECT_URL) public String redirect_url;

    /**
     * Delegates to the status enum, so status must be set before the call; a null status throws
     * NullPointerException.
     */
    public boolean isSuccessful() {
        return status.isSuccessful();
    }

    /**
     * Only status and purchase_id are set; every other field keeps its Java default.
     */
    public static BillingPurchase createTestBillingPurchase(boolean success) {
        final BillingPurchase billingPurchase = new BillingPurchase();
        billingPurchase.status = success ? BillingObjectStatus.OK : BillingObjectStatus.FAIL;
        billingPurchase.purchase_id = 7029;
        return billingPurchase;
    }
}
