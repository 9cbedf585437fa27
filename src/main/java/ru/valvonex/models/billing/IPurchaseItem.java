/*
 * Declares what a purchasable item must expose for billing: ids, name, prices and currency, trial,
 * preorder and quality flags, renewal periods in days and in months, and an attached
 * BillingPurchase. The price and readable-price getters come in pairs, one of each taking a
 * PsMethod.
 */
package ru.valvonex.models.billing;

import ru.valvonex.models.content.ContentPaidType;

public interface IPurchaseItem {

    int getContentId();

    String generatePayload(int ownerOid, long timestamp);

    String getProductId();

    String getName();

    float getPriceValue();
    float getPriceValueForPsMethod(PsMethod hint);

    String getReadablePrice();
    String getReadablePriceForPsMethod(PsMethod method);

    String getCurrency();

    BillingPurchase getPurchase();
    void setPurchase(BillingPurchase purchase);

    boolean isTrial();

    boolean isPreorder();

    boolean hasActivePaymentOptions(PsMethod hint);

    ProductQuality getQuality();

    int getRenewalInitialPeriodInDay();

    int getRenewalInitialPeriodInMonth();

    ContentPaidType getPaidType();

    ObjectType getObjectType();

    CustomParams getCustomParams();
}
