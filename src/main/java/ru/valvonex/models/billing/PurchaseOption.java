/*
 * Models one purchasable offer for a piece of content or a subscription. Its fields are filled
 * from JSON by the @Value mapping, and then afterRead sets a trial offer's prices to "1". The
 * payment options for a PsMethod are filtered out of payment_options the first time they are asked
 * for and kept in psMethodOptionsMap, and the first-option, active and inactive lookups all work
 * from that cached list. Prices come from price_ranges.user_price, which a payment option can
 * override. compareTo sorts offers by that price, highest first, and equals and hashCode use
 * option_hash when it is present.
 */
package ru.valvonex.models.billing;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.mapping.CustomAfterRead;
import ru.valvonex.models.BaseValue;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.ParseUtils;

public final class PurchaseOption extends BaseValue implements IPurchaseItem, Comparable<PurchaseOption>, CustomAfterRead {
    private static final String BONUS_INFO = "bonus_info";

    private static final String BONUS_TEXT = "bonus_text";
    private static final String CHANGE_CARD = "change_card";
    private static final String CURRENCY = "currency";
    private static final String DURATION = "duration";
    private static final String LONG_SUBSCRIPTION = "long_subscription";
    private static final String OBJECT_ID = "object_id";
    private static final String OBJECT_TYPE = "object_type";
    private static final String OPTION_HASH = "option_hash";
    private static final String OWNERSHIP_TYPE = "ownership_type";
    private static final String PAYMENT_OPTIONS = "payment_options";
    private static final String PREORDER = "preorder";
    private static final String PRICE = "price";
    private static final String PRICE_RANGES = "price_ranges";
    private static final String PRODUCT_IDENTIFIER = "product_identifier";
    private static final String PRODUCT_TITLE = "product_title";
    private static final String QUALITY = "quality";
    private static final String RENEWAL_INITIAL_PERIOD = "renewal_initial_period";
    private static final String RENEWAL_PRICE = "renewal_price";
    private static final String RENEW_PERIOD_SECONDS = "renew_period_seconds";
    private static final String TRIAL = "trial";
    @Value(jsonKey = DURATION)
    public int duration;
    @Value(jsonKey = TRIAL)
    public boolean trial;
    @Value(fieldIsEnum = true,
            jsonKey = OBJECT_TYPE)
    public ObjectType object_type;
    @Value(fieldIsEnum = true,
            jsonKey = OWNERSHIP_TYPE)
    public OwnershipType ownership_type;
    @Value(fieldIsEnum = true,
            jsonKey = QUALITY)
    public ProductQuality quality;
    @Value(jsonKey = PAYMENT_OPTIONS)
    public PaymentOption[] payment_options;
    @Value
    public BillingPurchase billing_purchase;
    @Value(jsonKey = OPTION_HASH)
    public String option_hash;
    @Value(jsonKey = CHANGE_CARD)
    public boolean isChangeCard;
    /**
     * если есть, то следующей датой обновления платежа будет renewal_initial_period секунд после покупки
     */
    @Value(jsonKey = RENEWAL_INITIAL_PERIOD)
    public int renewal_initial_period;

    @Value(jsonKey = LONG_SUBSCRIPTION)
    public boolean isLongSubscription;
    @Value(jsonKey = RENEWAL_PRICE)
    public String renewal_price;
    @Value(jsonKey = PRICE)
    public String price;
    @Value(jsonKey = CURRENCY)
    public String currency;

    @Value(jsonKey = PREORDER)
    public boolean preorder;

    @Value(jsonKey = PRODUCT_TITLE)
    public String product_title;
    @Value(jsonKey = PRICE_RANGES)
    public PriceRanges price_ranges;
    @Value(jsonKey = PRODUCT_IDENTIFIER)
    public String product_identifier;
    @Value(jsonKey = OBJECT_ID)
    public int object_id;
    @Value(jsonKey = BONUS_INFO)
    public String bonus_info;
    private final EnumMap<PsMethod, List<PaymentOption>> psMethodOptionsMap = new EnumMap<>(PsMethod.class);
    @Value(jsonKey = RENEW_PERIOD_SECONDS)
    public int renew_period_seconds;

    /**
     * Builds a test option as createTestOption does, then marks it as a temporal subscription,
     * which makes getPaidType return SVOD.
     */
    public static PurchaseOption createTestSubscriptionOption(boolean singlePsOption) {
        PurchaseOption pOption = createTestOption(singlePsOption);
        pOption.object_type = ObjectType.SUBSCRIPTION;
        pOption.ownership_type = OwnershipType.TEMPORAL;
        return pOption;
    }

    /**
     * Test option that always has an SMS payment option and, unless singlePsOption is set, an
     * ANDROID one as well. All other fields keep their defaults.
     */
    public static PurchaseOption createTestOption(boolean singlePsOption) {
        PurchaseOption pOption = new PurchaseOption();

        final PaymentOption smsOption = PaymentOption.createTestOption(PsMethod.SMS);
        pOption.payment_options = singlePsOption ?
                new PaymentOption[]{smsOption} :
                new PaymentOption[]{smsOption, PaymentOption.createTestOption(PsMethod.ANDROID)};
        return pOption;
    }

    public boolean hasAndroidPaymentOption() {
        return getPaymentOption(PsMethod.ANDROID) != null;
    }

    public PaymentOption getIviPaymentOption() {
        return getPaymentOption(PsMethod.IVI);
    }

    /**
     * Compares every option's ps_method with the first one's and returns true on the first
     * mismatch. A null array, or one with a single element, returns false.
     */
    public boolean hasDifferentPsMethods() {
        if (payment_options != null && payment_options.length > 1) {
            final PsMethod psMethod = payment_options[0].ps_method;
            for (int i = 1; i < payment_options.length; i++) {
                final PsMethod optionPs = payment_options[i].ps_method;
                if (optionPs != psMethod) return true;
            }
        }
        return false;
    }

    /**
     * Walks PsMethod values in declaration order and returns the first option that has a
     * payment_system_account, so an earlier method wins when several have one.
     */
    public PaymentOption getActivePaymentOption() {
        final PsMethod[] psMethods = PsMethod.values();
        for (PsMethod ps : psMethods) {
            PaymentOption option = getActivePaymentOption(ps);
            if (option != null) return option;
        }
        return null;
    }

    public PaymentOption getActivePaymentOption(PsMethod psMethod) {
        final List<PaymentOption> options = getPaymentOptions(psMethod);
        for (PaymentOption option : options) {
            if (option.payment_system_account != null) return option;
        }
        return null;
    }

    /**
     * Returns the first filtered option for the method, or null if none passed the filter in
     * getPaymentOptions.
     */
    public PaymentOption getPaymentOption(PsMethod psMethod) {
        final List<PaymentOption> options = getPaymentOptions(psMethod);
        return options.isEmpty() ? null : options.get(0);
    }

    /**
     * Lazily builds and caches the list of options whose ps_method matches and whose ps_key is not
     * UNKNOWN. The cached list is returned itself rather than copied, and it reflects
     * payment_options as it was on the first call for that method. If payment_options is null at
     * that point, an empty list is cached.
     */
    public List<PaymentOption> getPaymentOptions(PsMethod psMethod) {
        List<PaymentOption> options = psMethodOptionsMap.get(psMethod);
        if (options == null) {
            options = new ArrayList<>();
            if (payment_options != null) {
                for (PaymentOption option : payment_options) {
                    if (option.ps_method == psMethod && option.ps_key != PsKey.UNKNOWN) {
                        options.add(option);
                    }
                }
            }
            psMethodOptionsMap.put(psMethod, options);
        }
        return options;
    }

    /**
     * Options of the method that have no payment_system_account; this is the complement of
     * getActivePaymentOptions.
     */
    public List<PaymentOption> getNotActivePaymentOptions(PsMethod psMethod) {
        final List<PaymentOption> options = new ArrayList<>();
        for (PaymentOption option : getPaymentOptions(psMethod)) {
            if (option.payment_system_account == null) options.add(option);
        }
        return options;
    }

    @Override
    public boolean hasActivePaymentOptions(PsMethod psMethod) {
        for (PaymentOption option : getPaymentOptions(psMethod)) {
            if (option.payment_system_account != null) return true;
        }
        return false;
    }

    public List<PaymentOption> getActivePaymentOptions(PsMethod psMethod) {
        final List<PaymentOption> options = new ArrayList<>();
        for (PaymentOption option : getPaymentOptions(psMethod)) {
            if (option.payment_system_account != null) options.add(option);
        }
        return options;
    }

    @Override
    public CustomParams getCustomParams() {
        // Defaults to the ANDROID method's purchase parameters.
        return getCustomParams(PsMethod.ANDROID);
    }

    public CustomParams getCustomParams(PsMethod psMethod) {
        final PaymentOption option = getPaymentOption(psMethod);
        // Falls back to CustomParams.EMPTY when the method has no usable option, so callers never
        // receive null from here.
        return option != null ? option.purchase_params : CustomParams.EMPTY;
    }

    @Override
    public int getContentId() {
        return object_id;
    }

    @Override
    public String getProductId() {
        return product_identifier;
    }

    @Override
    public String getReadablePrice() {
        // The minimum of user_price is the displayed price. When price_ranges or user_price is
        // missing, the null goes to Assert.assertNotNull and "0" is returned.
        final Price user_price = price_ranges == null ? null : price_ranges.user_price;
        Assert.assertNotNull("null user price " + this, user_price);
        return user_price == null ? String.valueOf("0") : user_price.min;
    }

    @Override
    public float getPriceValue() {
        // Parses user_price.min and falls back to 0 when the price is missing or cannot be parsed,
        // so "abc" gives 0F.
        return price_ranges == null || price_ranges.user_price == null ?
                0F :
                ParseUtils.tryParseFloat(price_ranges.user_price.min, 0F);
    }

    @Override
    public String getReadablePriceForPsMethod(PsMethod psMethod) {
        // Prefers the payment option's own user_price string and otherwise uses the offer-wide
        // readable price.
        final PaymentOption paymentOption = getPaymentOption(psMethod);
        return paymentOption.user_price != null ? paymentOption.user_price : getReadablePrice();
    }

    @Override
    public float getPriceValueForPsMethod(PsMethod psMethod) {
        final PaymentOption paymentOption = getPaymentOption(psMethod);
        // Uses the option's user_price when it parses to a number; otherwise it uses
        // getPriceValue.
        final Float value = ParseUtils.tryParseFloat(paymentOption.user_price);
        return value != null ? value : getPriceValue();
    }

    @Override
    public String generatePayload(final int appVersion, final long userId) {
        // Builds the purchase payload, for example
        // {"app_version":5,"user_id":42,"content_id":7,"product_identifier":"x"}. content_id is
        // left out for subscriptions.
        final JSONObject json = new JSONObject();
        try {
            json.put("app_version", appVersion);
            json.put("user_id", userId);
            if (this.object_type != ObjectType.SUBSCRIPTION) json.put("content_id", getContentId());
            json.put("product_identifier", this.product_identifier);
        } catch (JSONException ignore) {
        }
        return json.toString();
    }


    @Override
    public ContentPaidType getPaidType() {
        // A subscription maps to SVOD whatever its ownership. Other temporal ownership maps to
        // TVOD, and anything else, including a null ownership_type, maps to EST.
        return object_type == ObjectType.SUBSCRIPTION ?
                ContentPaidType.SVOD : ownership_type == OwnershipType.TEMPORAL ?
                ContentPaidType.TVOD : ContentPaidType.EST;
    }

    @Override
    public String getName() {
        return product_title;
    }

    public boolean isTemporal() {
        return ownership_type == OwnershipType.TEMPORAL;
    }

    public boolean isCollection() {
        return object_type == ObjectType.COLLECTION;
    }

    public boolean isSubscription() {
        return object_type == ObjectType.SUBSCRIPTION;
    }

    public boolean isSeason() {
        return object_type == ObjectType.SEASON;
    }

    @Override
    public ProductQuality getQuality() {
        return quality;
    }

    @Override
    public boolean isPreorder() {
        return preorder;
    }

    @Override
    public boolean isTrial() {
        return trial;
    }

    @Override
    public ObjectType getObjectType() {
        return object_type;
    }

    @Override
    public BillingPurchase getPurchase() {
        return billing_purchase;
    }

    @Override
    public void setPurchase(BillingPurchase billingPurchase) {
        billing_purchase = billingPurchase;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    public boolean hasPaymentOptions(PsMethod[] psMethods) {
        if (!ArrayUtils.isEmpty(psMethods)) {
            for (PsMethod psMethod : psMethods) {
                if (getPaymentOption(psMethod) != null) return true;
            }
        }
        return false;
    }

    public int getTrialNumDays() {
        // Integer division by 86400 seconds per day drops partial days, so 172800 gives 2 and
        // 100000 gives 1.
        return renewal_initial_period / 86400; //dropFracPart
    }

    @Override
    public int getRenewalInitialPeriodInMonth() {
        // Counts 30-day months of 2592000 seconds each, truncated, so 5184000 gives 2 and 2000000
        // gives 0.
        return renewal_initial_period / 2592000;
    }

    @Override
    public int getRenewalInitialPeriodInDay() {
        return renewal_initial_period / 86400;
    }

    public Calendar getNextPayDay() {
        // The current time plus renewal_initial_period seconds; with a period of 0 this is simply
        // now.
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, renewal_initial_period);
        return calendar;
    }

    @Override
    public int compareTo(@NonNull PurchaseOption optionB) {
        // negated so that more expensive options come first
        return -(optionB == null ? -1 : optionB == this ? 0 :
                (int) ((this.getPriceValue() - optionB.getPriceValue()) * 100));
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PurchaseOption)) return false;
        final PurchaseOption anotherOption = (PurchaseOption) o;
        // When both options carry option_hash, only the hashes decide equality and the other
        // fields are ignored.
        if (option_hash != null && anotherOption.option_hash != null) {
            return option_hash.equals(anotherOption.option_hash);
        }
        if (object_type != anotherOption.object_type) return false;
        if (ownership_type != anotherOption.ownership_type) return false;
        if (quality != anotherOption.quality) return false;
        if (trial != anotherOption.trial) return false;
        return true;
    }

    @Override
    public int hashCode() {
        if (option_hash != null) {
            return option_hash.hashCode();
        }
        // Without option_hash, the enum hashes are summed. trial is left out, so options that
        // differ only by trial share a hash, which equals still allows.
        int result = object_type != null ? object_type.hashCode() : 0;
        result = result + (ownership_type != null ? ownership_type.hashCode() : 0);
        result = result + (quality != null ? quality.hashCode() : 0);
        return result;
    }

    @Override
    public void afterRead() {
        // Runs after the JSON is read. A trial forces the flat price and both ends of price and
        // user_price to "1", so getPriceValue then returns 1.0. This requires price_ranges with
        // both of its prices to be present.
        if (trial) {
            final String trialPrice = String.valueOf(1);
            price = trialPrice;
            price_ranges.price.min = trialPrice;
            price_ranges.price.max = trialPrice;
            price_ranges.user_price.min = trialPrice;
            price_ranges.user_price.max = trialPrice;
        }
    }
}
