/*
 * Represents a stored payment account: id, title, key, type, bank key, expiry and last payment
 * time. The custom JSON read and write convert only expires, between ISO 8601 text and a long.
 * isExpired compares expires with the clock, and convertFromPaymentInfo builds an account from a
 * purchase's PaymentInfo.
 */
package ru.valvonex.models.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.DateUtils;

public final class PaymentSystemAccount extends BaseValue implements CustomJsonable {

    private static final String ID = "id";
    private static final String EXPIRING = "expiring";
    private static final String TITLE = "title";
    private static final String EXPIRES = "expires";
    private static final String PS_KEY = "ps_key";
    private static final String PS_TYPE = "ps_type";
    private static final String PS_TITLE = "ps_title";
    private static final String BANK_KEY = "bank_key";
    private static final String LAST_SUCCESSFUL_PAYMENT_TIME = "last_successful_payment_time";

    @Value(jsonKey = ID) public long id;
    @Value(jsonKey = EXPIRING) public boolean isExpiring;
    @Value(jsonKey = TITLE) public String title;
    @Value(jsonKey = EXPIRES) public long expires;
    @Value(fieldIsEnum = true, jsonKey = PS_KEY) public PsKey ps_key;
    @Value(jsonKey = PS_TYPE) public String ps_type;
    @Value(jsonKey = PS_TITLE) public String ps_title;
    @Value(jsonKey = BANK_KEY) public String bank_key;
    /**
     * Kept as a string, unlike expires, with no conversion in read or write.
     */
    @Value(jsonKey = LAST_SUCCESSFUL_PAYMENT_TIME) public String last_successful_payment_time;

    public boolean isExpired() {
        // An unset expires of 0 always counts as expired; with expires one second ago the result
        // is true, and one second ahead it is false.
        return expires < System.currentTimeMillis();
    }

    @Override
    public void read(JsonableReader reader) throws IOException {
        expires = JacksonJsoner.tryParseIso8601Timestamp(reader.readString(EXPIRES));
    }

    @Override
    public void write(JsonableWriter writer) throws JSONException {
        // A zero expires and AllFields mode both skip the field.
        if (!writer.AllFields && expires != 0) {
            writer.writeString(EXPIRES, DateUtils.formatIso8601Date(expires));
        }
    }

    @Nullable
    public static PaymentSystemAccount convertFromPaymentInfo(@NonNull PaymentInfo paymentInfo) {
        final PaymentSystemAccount account = new PaymentSystemAccount();
        account.title = paymentInfo.title;
        account.isExpiring = paymentInfo.isExpiring;
        account.ps_key = paymentInfo.ps_key;
        account.bank_key = paymentInfo.bank_key;
        account.expires = paymentInfo.expires;
        account.ps_title = paymentInfo.ps_display_name;
        account.id = paymentInfo.account_id;
        account.ps_type = paymentInfo.ps_type;
        return account;
    }
}
