/*
 * Contract for querying a user's subscription state: purchases, the active subscription, product
 * and purchase options, and whether given payment methods can pay for a subscription.
 */
package ru.valvonex.models.user;

import ru.valvonex.models.billing.IviPurchase;
import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.billing.PsMethod;
import ru.valvonex.models.billing.PurchaseOption;

public interface SubscriptionProvider {
    boolean hasSubscriptionPaymentOptions(PsMethod[] paymentsMethods);
    IviPurchase[] getSubscriptionPurchases();
    IviPurchase getActiveSubscription();
    ProductOptions getSubscriptionOptions();
    boolean hasActiveSubscription();
    PurchaseOption getSubscriptionPurchaseOption();
}
