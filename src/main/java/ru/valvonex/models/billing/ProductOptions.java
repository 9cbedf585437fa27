/*
 * Holds the billing state of one item: confirmed purchases, pending purchases, purchase options on
 * offer and price ranges, each filled from the JSON key named in its @Value annotation. Query
 * methods scan these arrays to answer whether the item is owned, which purchase is still active,
 * which option is cheapest or dearest for a payment method, and what discount to show.
 * getMinMaxOptionsForPsMethod stores its answer per payment method in an instance field, so later
 * changes to purchase_options do not change answers already given. merge folds a second instance
 * into the first by set union of the three arrays.
 */
package ru.valvonex.models.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Pair;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import ru.valvonex.models.BaseValue;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.StringUtils;

public final class ProductOptions extends BaseValue {
    private static final String PURCHASES = "purchases";
    private static final String PENDING_PURCHASES = "pending_purchases";
    private static final String PURCHASE_OPTIONS = "purchase_options";
    private static final String PRICE_RANGES = "price_ranges";

    @Value(jsonKey = PURCHASES)
    public IviPurchase[] purchases;
    @Value(jsonKey = PENDING_PURCHASES)
    public IviPurchase[] pending_purchases;
    @Value(jsonKey = PURCHASE_OPTIONS)
    public PurchaseOption[] purchase_options;
    @Value(jsonKey = PRICE_RANGES)
    public PriceRanges price_ranges;

    public ProductOptions() {
    }

    /**
     * Сцепление двух объектов ProductOptions.
     * Результат записывается в первый аргумент, если оба не null;
     * иначе возвращается тот, что не null.
     *
     * @param one Первый аргумент, его состояние изменяется.
     * @param two Второй аргумент.
     * @return Результат сцепления.
     */
    public static ProductOptions merge(ProductOptions one, final ProductOptions two) {
        // A null argument short-circuits, so the non-null side is returned unchanged; only when
        // both are present is the first one mutated.
        if (two == null) return one;
        if (one == null) return two;
        // Both arguments need non-null purchase_options, purchases and pending_purchases here,
        // because Collections.addAll iterates the arrays directly; duplicates collapse through
        // PurchaseOption.equals and hashCode.
        final HashSet<PurchaseOption> purchases_set = new HashSet<>();
        Collections.addAll(purchases_set, one.purchase_options);
        Collections.addAll(purchases_set, two.purchase_options);
        // The new array follows HashSet iteration order, not input order, so after a merge index 0
        // (what getPurchase returns) is not necessarily either input's first purchase.
        one.purchase_options = ArrayUtils.toArray(purchases_set, PurchaseOption.class);

        final Collection<IviPurchase> purchases_coll = new HashSet<>();
        Collections.addAll(purchases_coll, one.purchases);
        Collections.addAll(purchases_coll, two.purchases);
        one.purchases = ArrayUtils.toArray(purchases_coll, IviPurchase.class);

        // The set still holds the merged confirmed purchases at this point; without clearing it
        // they would leak into pending_purchases.
        purchases_coll.clear();
        Collections.addAll(purchases_coll, one.pending_purchases);
        Collections.addAll(purchases_coll, two.pending_purchases);
        one.pending_purchases = ArrayUtils.toArray(purchases_coll, IviPurchase.class);

        return one;
    }

    /**
     * Оформлена ли покупка данного item
     */
    public boolean isPurchased() {
        // True for any first purchase, expired or not; use haveNotExpiredPurchase when expiry
        // matters.
        return getPurchase() != null;
    }

    /**
     * Вернуть текущую покупку данного item
     * Может быть null, если покупки никогда не было
     */
    public IviPurchase getPurchase() {
        if (!ArrayUtils.isEmpty(purchases)) {
            // Only index 0 is looked at, so the array's server order decides which purchase counts
            // as current.
            return purchases[0];
        }

        return null;
    }

    public IviPurchase getNotExpiredPurchase() {
        if (!ArrayUtils.isEmpty(purchases)) {
            for (IviPurchase purchase : purchases) {
                // Null entries and expired purchases are skipped; the first remaining one in array
                // order wins.
                if (purchase != null && !purchase.isExpired()) {
                    return purchase;
                }
            }
        }
        return null;
    }

    public IviPurchase getNotExpiredPurchaseByPsMethod(PsMethod psMethod) {
        if (!ArrayUtils.isEmpty(purchases)) {
            for (IviPurchase purchase : purchases) {
                // A purchase that passes the expiry check must carry paymentInfo here, since its
                // ps_method is read without a null check.
                if (purchase != null && !purchase.isExpired() && purchase.paymentInfo.ps_method == psMethod) {
                    return purchase;
                }
            }
        }
        return null;
    }

    public boolean haveNotExpiredPurchase() {
        return getNotExpiredPurchase() != null;
    }

    public boolean haveNotExpiredPurchaseByCard() {
        return getNotExpiredPurchaseByPsMethod(PsMethod.CARD) != null;
    }

    public boolean hasPaymentOptions(PsMethod[] ps_methods) {
        if (!ArrayUtils.isEmpty(purchase_options)) {
            for (PurchaseOption purchaseOption : purchase_options) {
                // Returns on the first option that reports support for any of the given methods;
                // with no options the answer is false.
                if (purchaseOption.hasPaymentOptions(ps_methods)) return true;
            }
        }
        return false;
    }

    public boolean isExpired() {
        // The negation of isPurchased, so it tests whether a first purchase exists at all, not any
        // expiry date.
        return !isPurchased();
    }

    public boolean hasEstPurchase() {
        if (!ArrayUtils.isEmpty(purchases)) {
            for (IviPurchase purchase : purchases) {
                if (purchase.isEst()) return true;
            }
        }
        return false;
    }

    public boolean hasTvodPurchase() {
        return getTvodPurchase() != null;
    }

    public boolean hasEstOrTvodPurchase() {
        if (!ArrayUtils.isEmpty(purchases)) {
            for (IviPurchase purchase : purchases) {
                if (purchase.isEst() || purchase.isTvod()) return true;
            }
        }
        return false;
    }

    public IviPurchase getTvodPurchase() {
        if (!ArrayUtils.isEmpty(purchases)) {
            for (IviPurchase purchase : purchases) {
                if (purchase.isTvod()) return purchase;
            }
        }
        return null;
    }

    /**
     * Options take precedence: if any exist, the answer comes from them alone and purchases are
     * never consulted. For example, one non-subscription option plus an SVOD purchase gives false.
     */
    public boolean isSubscription() {
        if (!ArrayUtils.isEmpty(purchase_options)) {
            for (PurchaseOption item : purchase_options) {
                if (item.isSubscription()) {
                    return true;
                }
            }
            return false;
        }

        if (!ArrayUtils.isEmpty(purchases)) {
            for (IviPurchase item : purchases) {
                if (item.isSvod()) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    public PurchaseOption getLowestNonTrialPurchaseOption(PsMethod psMethod) {
        return getMinMaxOptionsForPsMethod(psMethod).first;
    }

    public PurchaseOption getHighestNonTrialPurchaseOption(PsMethod psMethod) {
        return getMinMaxOptionsForPsMethod(psMethod).second;
    }

    /**
     * Cache of (lowest, highest) non-trial options keyed by PsMethod ordinal; it is not part of
     * equals or hashCode.
     */
    private final SparseArray<Pair<PurchaseOption, PurchaseOption>> mMinMaxOptionsForPsMethod = new SparseArray<>();

    @NonNull
    public Pair<PurchaseOption, PurchaseOption> getMinMaxOptionsForPsMethod(PsMethod psMethod) {
        Pair<PurchaseOption, PurchaseOption> lowestAndHighest = mMinMaxOptionsForPsMethod.get(psMethod.ordinal());
        if (lowestAndHighest == null) {
            PurchaseOption lowestHighestNonTrialPurchaseOption = null;
            PurchaseOption highestHighestNonTrialPurchaseOption = null;
            if (!ArrayUtils.isEmpty(purchase_options)) {
                float lowestHighestNonTrialPrice = Float.MAX_VALUE;
                // Float.MIN_VALUE is the smallest positive float, not the most negative, so an
                // option priced at 0 never becomes the highest.
                float highestHighestNonTrialPrice = Float.MIN_VALUE;
                for (PurchaseOption po : purchase_options) {
                    if (!po.isTrial()) {
                        final float priceValueForPsMethod = po.getPriceValueForPsMethod(psMethod);
                        // Strict comparisons mean that among equal prices the earlier option is
                        // kept for both lowest and highest.
                        if (priceValueForPsMethod < lowestHighestNonTrialPrice) {
                            lowestHighestNonTrialPurchaseOption = po;
                            lowestHighestNonTrialPrice = priceValueForPsMethod;
                        }
                        if (priceValueForPsMethod > highestHighestNonTrialPrice) {
                            highestHighestNonTrialPurchaseOption = po;
                            highestHighestNonTrialPrice = priceValueForPsMethod;
                        }
                    }
                }
            }
            // When the same option is both lowest and highest (for example a single non-trial
            // option at 199), highest becomes null, so callers get a second option only when it is
            // a different object. With prices 199 and 399 the pair is (the 199 option, the 399
            // option).
            if (lowestHighestNonTrialPurchaseOption == highestHighestNonTrialPurchaseOption) {
                highestHighestNonTrialPurchaseOption = null;
            }
            lowestAndHighest = new Pair<>(lowestHighestNonTrialPurchaseOption, highestHighestNonTrialPurchaseOption);
            // Stored even when both sides are null, so an empty result is also served from the
            // cache afterwards.
            mMinMaxOptionsForPsMethod.put(psMethod.ordinal(), lowestAndHighest);
        }
        return lowestAndHighest;
    }

    @Nullable
    public PurchaseOption[] findPurchaseOptions(ContentPaidType... types) {
        // Returns null when there are no options or no types, and an empty array when nothing
        // matches.
        if (purchase_options != null && types != null && !ArrayUtils.isEmpty(types)) {
            List<PurchaseOption> result = new ArrayList<>(purchase_options.length);
            for (PurchaseOption option : purchase_options) {
                final ContentPaidType type = option.getPaidType();
                // An option is added once per matching entry in types, so repeating a type in the
                // arguments duplicates options in the result.
                for (ContentPaidType searchType : types) {
                    if (type == searchType) {
                        result.add(option);
                    }
                }
            }
            //noinspection ToArrayCallWithZeroLengthArrayArgument
            return result.toArray(new PurchaseOption[result.size()]);
        }
        return null;
    }

    public static ProductOptions createTestSubscription() {
        final ProductOptions productOptions = new ProductOptions();
        productOptions.purchases = new IviPurchase[]{IviPurchase.createTestSubscription()};
        return productOptions;
    }


    public static ProductOptions createTestSubscriptionOptions() {
        final ProductOptions productOptions = new ProductOptions();
        productOptions.purchase_options = new PurchaseOption[]{PurchaseOption.createTestSubscriptionOption(false)};
        return productOptions;
    }

    public static ProductOptions createTestOptions() {
        final ProductOptions productOptions = new ProductOptions();
        productOptions.purchase_options = new PurchaseOption[]{PurchaseOption.createTestOption(false)};
        return productOptions;
    }

    public static ProductOptions createTestMultiplePaidTypesOptions() {
        final ProductOptions productOptions = new ProductOptions();
        productOptions.purchase_options = new PurchaseOption[]{PurchaseOption.createTestSubscriptionOption(false),
                                                               PurchaseOption.createTestOption(false)};
        return productOptions;
    }

    public boolean hasMultiplePaidTypes() {
        boolean svod = false;
        boolean standalone = false;
        boolean seasonOrContent = false;
        // If any purchases exist, the options branch is skipped and standalone stays false, so the
        // method returns false. It returns true only when there are no purchases and the options
        // contain both a content or season option and a subscription option.
        if (!ArrayUtils.isEmpty(purchases)) {
            for (IviPurchase purchase : purchases) {
                if (purchase.object_type == ObjectType.CONTENT ||
                        purchase.object_type == ObjectType.SEASON ||
                        purchase.object_type == ObjectType.SUBSCRIPTION) {
                    svod = true;
                    break;
                }
            }
        } else if (!ArrayUtils.isEmpty(purchase_options)) {
            for (PurchaseOption option : purchase_options) {
                if (option.object_type == ObjectType.CONTENT ||
                        option.object_type == ObjectType.SEASON) {
                    seasonOrContent = true;
                } else if (option.object_type == ObjectType.SUBSCRIPTION) {
                    standalone = true;
                }
            }
        }

        return !svod && standalone && seasonOrContent;
    }

    public boolean hasObjectType(ObjectType objectType) {
        if (!ArrayUtils.isEmpty(purchase_options)) {
            for (PurchaseOption item : purchase_options) {
                if (item.getObjectType() == objectType) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isContainProduct(ContentPaidType contentPaidType) {
        return optProductByType(contentPaidType) != null;
    }

    /**
     * Returns the first option whose paid type matches, or null.
     */
    private IPurchaseItem optProductByType(ContentPaidType contentPaidType) {
        if (!ArrayUtils.isEmpty(purchase_options)) {
            for (PurchaseOption item : purchase_options) {
                if (item.getPaidType() == contentPaidType) {
                    return item;
                }
            }
        }
        return null;
    }

    public PurchaseOption getCheapestProduct() {
        if (!ArrayUtils.isEmpty(purchase_options)) {
            // Linear scan seeded with the first option; a later option replaces it only when
            // strictly cheaper, so ties keep the earlier one.
            PurchaseOption o = purchase_options[0];
            for (int i = 1; i < purchase_options.length; i++) {
                if (purchase_options[i].getPriceValue() < o.getPriceValue()) {
                    o = purchase_options[i];
                }
            }
            return o;
        }
        return null;
    }

    public PurchaseOption getCheapestProductExcludeTrialSvod() {
        if (!ArrayUtils.isEmpty(purchase_options)) {
            // The seed option is taken without the trial and subscription filter, so it can still
            // be returned even if it is trial or subscription; later options replace it only when
            // cheaper and neither trial nor subscription.
            PurchaseOption o = purchase_options[0];
            for (int i = 1; i < purchase_options.length; i++) {
                if (purchase_options[i].getPriceValue() < o.getPriceValue() && !purchase_options[i].isTrial() && !purchase_options[i].isSubscription()) {
                    o = purchase_options[i];
                }
            }
            return o;
        }
        return null;
    }

    public PurchaseOption getChangeCardPurchaseOption() {
        // purchase_options must be non-null here, as it is iterated without the emptiness check
        // used elsewhere.
        for (PurchaseOption option : purchase_options) {
            if (option.isChangeCard) return option;
        }
        return null;
    }

    public boolean hasSeveralPricesExcludeTrialSvod() {
        int count = 0;
        if (!ArrayUtils.isEmpty(purchase_options)) {
            // Counts options that are neither trial nor subscription; more than one means there is
            // a real price choice.
            for (int i = 0; i < purchase_options.length; i++) {
                if (!purchase_options[i].isTrial() && !purchase_options[i].isSubscription()) {
                    count++;
                }
            }
        }
        return count > 1;
    }

    public int calcDiscountPercentage() {
        if (price_ranges != null) {
            final int discountOnCheapestPrice = price_ranges.discount_on_cheapest_price;
            // A positive discount from the server wins outright; otherwise the percentage is
            // derived from user_price.
            if (discountOnCheapestPrice > 0) {
                return discountOnCheapestPrice;
            }
            if (price_ranges.user_price != null) {
                try {
                    float current = Float.parseFloat(price_ranges.user_price.min);
                    float perviousPrice = Float.parseFloat(price_ranges.user_price.max);
                    if (current > 0 && current < perviousPrice) {
                        // The gap is divided by the current price, not the previous one. With min
                        // "300" and max "450": (450 - 300) / 300 = 0.5, giving 50.
                        int calculatedDiscount = Math.round(Math.abs((perviousPrice - current) / current) * 100);
                        // Results of 100 or more fall through to 0. For example, min "100" and max
                        // "250" give 150, so 0 is returned.
                        if (calculatedDiscount < 100) {
                            return calculatedDiscount;
                        }
                    }
                } catch (Exception e) {
                    // A parse failure of either string is reported as non-fatal and the method
                    // returns 0.
                    Assert.nonFatal("failed to parse userprice" + e);
                }
            }
        }
        return 0;
    }

    public String findDiscountExpiresDateFromPaymentOption() {
        if (!ArrayUtils.isEmpty(purchase_options)) {
            // Returns the first non-blank discount_program_finish_time found, scanning options and
            // then their payment options in array order; the string is returned raw.
            for (PurchaseOption opt : purchase_options) {
                if (!ArrayUtils.isEmpty(opt.payment_options)) {
                    for (PaymentOption op : opt.payment_options) {
                        String date = op.discount_program_finish_time;
                        if (!StringUtils.isBlank(date)) {
                            return date;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    public PurchaseOption findPurchaseOption(final ProductQuality quality, final OwnershipType ownership_type) {
        if (purchase_options != null) {
            for (PurchaseOption option : purchase_options) {
                // Both quality and ownership type must match exactly, and the first such option is
                // returned.
                if (option.getQuality() == quality && option.ownership_type == ownership_type) return option;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProductOptions)) {
            return false;
        }
        final ProductOptions other = (ProductOptions) obj;
        // price_ranges and the min/max cache are not compared; hashCode sums hashes of the same
        // three arrays, keeping the two consistent.
        return Arrays.equals(purchases, other.purchases)
                && Arrays.equals(pending_purchases, other.pending_purchases)
                && Arrays.equals(purchase_options, other.purchase_options);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(purchases)
                + Arrays.hashCode(pending_purchases)
                + Arrays.hashCode(purchase_options);
    }
}
