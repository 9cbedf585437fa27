/*
 * Describes one way to pay for an item: a stored account, method and key enums, a display name,
 * price and user price kept as strings, currency, purchase parameters, and a discount program's
 * title, finish time and percent. Only annotated fields are declared, with no custom read or
 * write, and a test factory sets just the method.
 */
package ru.valvonex.models.billing;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class PaymentOption extends BaseValue {

    private static final String PAYMENT_SYSTEM_ACCOUNT = "payment_system_account";
    private static final String PS_METHOD = "ps_method";
    private static final String PS_DISPLAY_NAME = "ps_display_name";
    private static final String PS_KEY = "ps_key";
    private static final String PRICE = "price";
    private static final String PURCHASE_PARAMS = "purchase_params";
    private static final String CURRENCY = "currency";
    private static final String USER_PRICE = "user_price";
    private static final String DISCOUNT_PROGRAM_FINISH_TIME = "discount_program_finish_time";
    private static final String DISCOUNT_PROGRAM_TITLE = "discount_program_title";
    private static final String DISCOUNT_PERCENT = "discount_percent";

    @Value(jsonKey = PAYMENT_SYSTEM_ACCOUNT) public PaymentSystemAccount payment_system_account;
    @Value(fieldIsEnum = true, jsonKey = PS_METHOD) public PsMethod ps_method;
    @Value(jsonKey = PS_DISPLAY_NAME) public String ps_display_name;
    @Value(fieldIsEnum = true, jsonKey = PS_KEY) public PsKey ps_key;
    /**
     * Prices and the discount finish time are strings here, unlike the float and long fields in
     * PaymentInfo.
     */
    @Value(jsonKey = PRICE) public String price;
    @Value(jsonKey = PURCHASE_PARAMS) public CustomParams purchase_params;
    @Value(jsonKey = CURRENCY) public String currency;
    @Value(jsonKey = USER_PRICE) public String user_price;
    @Value(jsonKey = DISCOUNT_PROGRAM_FINISH_TIME) public String discount_program_finish_time;
    @Value(jsonKey = DISCOUNT_PROGRAM_TITLE) public String discount_program_title;
    @Value(jsonKey = DISCOUNT_PERCENT) public int discount_percent;

    public static PaymentOption createTestOption(PsMethod method) {
        final PaymentOption paymentOption = new PaymentOption();
        // Every other field keeps its Java default: null references and a discount_percent of 0.
        paymentOption.ps_method = method;
        return paymentOption;
    }

}
