/*
 * Carries payment-system details attached to a purchase: method and key enums, prices, currency,
 * account id, type, bank key, title and an expiry time. The custom JSON read and write handle only
 * expires, converting between an ISO 8601 string and a long, and a test factory builds a card
 * payment. PaymentSystemAccount.convertFromPaymentInfo and IviPurchase read these fields.
 */
package ru.valvonex.models.billing;

import java.io.IOException;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.DateUtils;

/**
 * Мета-информация о покупке от платежной системы
 */
public final class PaymentInfo extends BaseValue implements CustomJsonable {

    private static final String EXPIRES = "expires";
    private static final String PS_METHOD = "ps_method";
    private static final String PS_KEY = "ps_key";
    private static final String USER_PRICE = "user_price";
    private static final String PS_DISPLAY_NAME = "ps_display_name";
    private static final String CURRENCY = "currency";
    private static final String PRICE = "price";
    private static final String ACCOUNT_ID = "account_id";
    private static final String PS_TYPE = "ps_type";
    private static final String EXPIRING = "expiring";
    private static final String BANK_KEY = "bank_key";
    private static final String TITLE = "title";

    /**
     * Milliseconds; zero means absent, since write skips it.
     */
    @Value(jsonKey = EXPIRES) public long expires;
    @Value(fieldIsEnum = true, jsonKey = PS_METHOD) public PsMethod ps_method;
    @Value(fieldIsEnum = true, jsonKey = PS_KEY) public PsKey ps_key;
    @Value(jsonKey = USER_PRICE) public float user_price;
    @Value(jsonKey = PS_DISPLAY_NAME) public String ps_display_name;
    @Value(jsonKey = CURRENCY) public String currency;
    @Value(jsonKey = PRICE) public float price;
    /**
     * IviPurchase.isPaydByCard treats a positive value paired with the IVI or CERTIFICATE method
     * as a card payment.
     */
    @Value(jsonKey = ACCOUNT_ID) public long account_id;
    @Value(jsonKey = PS_TYPE) public String ps_type;
    @Value(jsonKey = EXPIRING) public boolean isExpiring;
    @Value(jsonKey = BANK_KEY) public String bank_key;
    @Value(jsonKey = TITLE) public String title;

    public static PaymentInfo createTestCardPaymentInfo() {
        final PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.ps_method = PsMethod.CARD;
        paymentInfo.ps_key = PsKey.CARDS;
        // Math.random lies in [0, 1), so user_price falls in [0, 10) and differs between calls;
        // price stays 0.
        paymentInfo.user_price = (float) (Math.random() * 10);
        // name() gives the constant name CARDS as the display name.
        paymentInfo.ps_display_name = PsKey.CARDS.name();
        paymentInfo.currency = "RUB";
        return paymentInfo;
    }

    @Override
    public void read(JsonableReader reader) throws IOException {
        expires = JacksonJsoner.tryParseIso8601Timestamp(reader.readString(EXPIRES));
    }

    @Override
    public void write(JsonableWriter writer) throws JSONException {
        // Nothing is written when AllFields is set or when expires is zero.
        if (!writer.AllFields && expires != 0) {
            writer.writeString(EXPIRES, DateUtils.formatIso8601Date(expires));
        }
    }
}
