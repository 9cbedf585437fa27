/*
 * Models a purchase record: what was bought, its status, ownership and renewal settings, payment
 * details and six timestamps. In JSON the timestamps travel as ISO 8601 strings and are held as
 * longs by the custom read and write, which also carry object_info as raw JSON text; the
 * serializable read and write carry only object_info. Predicate methods combine ownership_type,
 * object_type, finish_time, next_renewal_try_time and the current clock to classify the purchase
 * as EST, TVOD or SVOD and to decide its expiry and renewal-retry state. Identity is the numeric
 * id alone.
 */
package ru.valvonex.models.billing;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.CustomSerializable;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.mapping.SerializableReader;
import ru.valvonex.mapping.SerializableWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.DateUtils;

/**
 * Модель покупки в иви
 */
public final class IviPurchase extends BaseValue implements CustomJsonable, CustomSerializable {

    private static final String ID = "id";
    private static final String USER_ID = "user_id";
    private static final String OBJECT_TYPE = "object_type";
    private static final String OBJECT_ID = "object_id";
    private static final String OBJECT_TITLE = "object_title";
    private static final String OBJECT_INFO_COMPILATION = "compilation";
    private static final String OBJECT_INFO = "object_info";
    private static final String STATUS = "status";
    private static final String OWNERSHIP_TYPE = "ownership_type";
    private static final String PURCHASE_TIME = "purchase_time";
    private static final String FINISH_TIME = "finish_time";
    private static final String START_TIME = "start_time";
    private static final String PAYMENT_INFO = "payment_info";
    private static final String RENEW_ENABLED = "renew_enabled";
    private static final String RENEWAL_PRICE = "renewal_price";
    private static final String RENEWAL_INITIAL_PERIOD = "renewal_initial_period";
    private static final String RENEW_PERIOD_SECONDS = "renew_period_seconds";
    private static final String FIRST_WATCH_TIME = "first_watch_time";
    private static final String OPTIONS = "options";
    private static final String UPDATE_TIME = "update_time";
    private static final String RENEWAL_STATUS_CHANGE = "renewal_status_change";
    private static final String IS_PREORDER = "is_preorder";
    private static final String IS_TRIAL_ACTIVE = "is_trial_active";
    private static final String QUALITY_CUSTOM_PARAM = "quality";
    private static final String NEXT_RENEWAL_TRY_TIME = "next_renewal_try_time";

    /**
     * Times are milliseconds, compared against System.currentTimeMillis; zero means absent, since
     * write skips zeros.
     */
    @Value(serverField = true) public long purchase_time;
    @Value(serverField = true) public long first_watch_time;
    @Value(serverField = true) public long update_time;
    @Value(serverField = true) public long start_time;
    @Value(serverField = true) public long finish_time;
    @Value(serverField = true) public long next_renewal_try_time;

    @Value(jsonKey = ID) public int id;
    @Value(jsonKey = USER_ID) public int user_id;
    @Value(fieldIsEnum = true, jsonKey = OBJECT_TYPE) public ObjectType object_type;
    @Value(jsonKey = OBJECT_ID) public int object_id;
    @Value(jsonKey = OBJECT_TITLE) public String object_title;
    /**
     * Held as a JSON string: JSON read stores the text of the object_info node, and JSON write
     * passes that text back to writeObject.
     */
    @Value(skipReadWrite = true, jsonKey = OBJECT_INFO) public String object_info;
    @Value(fieldIsEnum = true, jsonKey = STATUS) public BillingObjectStatus status;
    @Value(fieldIsEnum = true, jsonKey = OWNERSHIP_TYPE) public OwnershipType ownership_type;

    @Value(jsonKey = PAYMENT_INFO) public PaymentInfo paymentInfo;
    @Value(jsonKey = RENEW_ENABLED) public boolean renew_enabled;
    @Value(jsonKey = RENEWAL_PRICE) public float renewal_price;
    @Value(jsonKey = RENEWAL_INITIAL_PERIOD) public int renewal_initial_period;
    @Value(jsonKey = RENEW_PERIOD_SECONDS) public int renew_period_seconds;

    @Value(jsonKey = OPTIONS) public CustomParams options;
    @Value(jsonKey = IS_PREORDER) public boolean is_preorder;
    @Value(jsonKey = IS_TRIAL_ACTIVE) public boolean is_trial_active;

    /* SERIALIZABLE */

    @Override
    public void read(SerializableReader reader) throws IOException {
        // Reads only object_info; no other field is touched by this method.
        object_info = reader.readString(OBJECT_INFO);
    }

    @Override
    public void write(SerializableWriter writer) {
        writer.writeString(OBJECT_INFO, object_info);
    }

    /* JSON */

    @Override
    public void read(JsonableReader reader) throws IOException {
        finish_time = JacksonJsoner.tryParseIso8601Timestamp(reader.readString(FINISH_TIME));
        purchase_time = JacksonJsoner.tryParseIso8601Timestamp(reader.readString(PURCHASE_TIME));
        update_time = JacksonJsoner.tryParseIso8601Timestamp(reader.readString(UPDATE_TIME));
        first_watch_time = JacksonJsoner.tryParseIso8601Timestamp(reader.readString(FIRST_WATCH_TIME));
        start_time = JacksonJsoner.tryParseIso8601Timestamp(reader.readString(START_TIME));
        next_renewal_try_time = JacksonJsoner.tryParseIso8601Timestamp(reader.readString(NEXT_RENEWAL_TRY_TIME));
        // getData yields a Jackson JsonNode whose get returns null for a missing key, which leaves
        // object_info unchanged; a present node, object or not, is kept as its JSON text.
        final JsonNode jsonNode = reader.getData().get(OBJECT_INFO);
        if (jsonNode != null) {
            object_info = jsonNode.toString();
        }
    }

    @Override
    public void write(JsonableWriter writer) throws JSONException {
        // With AllFields set nothing is written here; otherwise each non-zero time is written as
        // ISO 8601, and object_info only when non-null.
        if (!writer.AllFields) {
            if (finish_time != 0) {
                writer.writeString(FINISH_TIME, DateUtils.formatIso8601Date(finish_time));
            }
            if (purchase_time != 0) {
                writer.writeString(PURCHASE_TIME, DateUtils.formatIso8601Date(purchase_time));
            }
            if (update_time != 0) {
                writer.writeString(UPDATE_TIME, DateUtils.formatIso8601Date(update_time));
            }
            if (first_watch_time != 0) {
                writer.writeString(FIRST_WATCH_TIME, DateUtils.formatIso8601Date(first_watch_time));
            }
            if (start_time != 0) {
                writer.writeString(START_TIME, DateUtils.formatIso8601Date(start_time));
            }
            if (next_renewal_try_time != 0) {
                writer.writeString(NEXT_RENEWAL_TRY_TIME, DateUtils.formatIso8601Date(next_renewal_try_time));
            }
            if (object_info != null) {
                writer.writeObject(OBJECT_INFO, object_info);
            }
        }
    }

    public boolean isSuccessful() {
        return status.isSuccessful();
    }

    public boolean hasFirstWatchTime() {
        return first_watch_time > 0;
    }

    public boolean isTemporal() {
        return ownership_type == OwnershipType.TEMPORAL;
    }

    public boolean isExpired() {
        // One-minute margin: with finish_time at now plus 30 seconds, the 30000 ms left is within
        // 60000, so the purchase already counts as expired; non-temporal purchases never count as
        // expired here.
        return isTemporal() && finish_time <= System.currentTimeMillis() + 60000L;
    }

    public boolean isOnRenewalRetryPhase(VersionInfo versionInfo) {
        // True only while a retry is scheduled in the future, isExpired holds (temporal, within
        // the one-minute margin), and versionInfo is non-null and does not disable rebilling.
        return renew_enabled
                && next_renewal_try_time > System.currentTimeMillis()
                && isExpired()
                && versionInfo != null && !versionInfo.disabled_rebilling;
    }

    public boolean isRenewalRetryPhase() {
        // Unlike isOnRenewalRetryPhase, this compares finish_time strictly against now with no
        // margin, ignores the ownership type and takes no version info.
        return renew_enabled
                && next_renewal_try_time > System.currentTimeMillis()
                && finish_time < System.currentTimeMillis();
    }


    public boolean isRenewEnable() {
        // Example: with renew_enabled and finish_time a day ahead this gives true; once expired,
        // it stays true only while next_renewal_try_time is still in the future.
        return renew_enabled && (!isExpired() || next_renewal_try_time > System.currentTimeMillis());
    }

    public boolean isEst() {
        // Any ownership other than TEMPORAL, null included, of content, a season or a collection.
        return !isTemporal() && (object_type == ObjectType.CONTENT || object_type == ObjectType.SEASON ||
            object_type == ObjectType.COLLECTION);
    }

    public boolean isTvod() {
        // TEMPORAL ownership of content or a season; collections are excluded here even though
        // isEst accepts them.
        return isTemporal() && (object_type == ObjectType.CONTENT || object_type == ObjectType.SEASON);
    }

    public boolean isSvod() {
        // Depends only on object_type, so a subscription counts as SVOD whatever its ownership.
        return object_type == ObjectType.SUBSCRIPTION;
    }

    /**
     * Finish is one day (86400000 ms) ahead, so isExpired is false, and isRenewEnable is false
     * because renew_enabled stays false.
     */
    public static IviPurchase createTestSubscription() {
        final IviPurchase iviPurchase = new IviPurchase();
        iviPurchase.object_type = ObjectType.SUBSCRIPTION;
        iviPurchase.ownership_type = OwnershipType.TEMPORAL;
        iviPurchase.finish_time = System.currentTimeMillis() + 86400000L;
        iviPurchase.paymentInfo = PaymentInfo.createTestCardPaymentInfo();
        return iviPurchase;
    }

    /**
     * finish_time is now, so isExpired is already true through the one-minute margin; the retry
     * falls one day later, so isRenewEnable is true and isRenewalRetryPhase turns true once the
     * clock passes finish_time.
     */
    public static IviPurchase createTestRenewalSubscription() {
        final IviPurchase iviPurchase = new IviPurchase();
        iviPurchase.renew_enabled = true;
        iviPurchase.object_type = ObjectType.SUBSCRIPTION;
        iviPurchase.ownership_type = OwnershipType.TEMPORAL;
        iviPurchase.finish_time = System.currentTimeMillis();
        iviPurchase.next_renewal_try_time = iviPurchase.finish_time + 86400000L;
        iviPurchase.paymentInfo = PaymentInfo.createTestCardPaymentInfo();
        return iviPurchase;
    }

    @Override
    public boolean equals(Object obj) {
        // equals and hashCode use id alone, so instances with the same id, including unset ids of
        // 0, are equal and hash alike in sets and maps.
        return obj instanceof IviPurchase && ((IviPurchase) obj).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public boolean isPaydByCard() {
        // True for the CARDS key, or for a positive account_id paid through the IVI or CERTIFICATE
        // method; false when paymentInfo is null.
        return paymentInfo != null
                && (paymentInfo.ps_key == PsKey.CARDS
                || (paymentInfo.account_id > 0 && (paymentInfo.ps_method == PsMethod.IVI || paymentInfo.ps_method == PsMethod.CERTIFICATE))
        );
    }

    public ProductQuality getQuality() {
        // Reads the quality entry from options; returns null when options is null, and otherwise
        // passes whatever string is found, possibly null, to ProductQuality.fromString.
        return options != null && options.Params != null ? ProductQuality.fromString(options.Params.get(QUALITY_CUSTOM_PARAM)) : null;
    }

    public String getReadablePrice() {
        // Formats the float price with String.valueOf, so 199.0f gives "199.0"; returns null when
        // paymentInfo is null.
        return paymentInfo != null ? String.valueOf(paymentInfo.price) : null;
    }

    public String getCurrency() {
        return paymentInfo != null ? paymentInfo.currency : null;
    }

    public String getPaymentMethod() {
        return paymentInfo != null ? paymentInfo.ps_type : null;
    }
}
