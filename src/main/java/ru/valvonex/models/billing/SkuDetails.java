/*
 * Holds one store product's details as read from JSON by the @Value mapping: its title,
 * description, formatted price, currency code, product id and whether it is a one-off or
 * subscription product.
 */
package ru.valvonex.models.billing;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class SkuDetails extends BaseValue {
    private static final String DESCRIPTION = "description";
    private static final String PRICE = "price";
    private static final String PRICE_AMOUNT_MICROS = "price_amount_micros";
    private static final String PRICE_CURRENCY_CODE = "price_currency_code";
    /**
     * This key is camel-case, unlike the snake_case keys around it, and must match the incoming
     * JSON exactly.
     */
    private static final String PRODUCT_ID = "productId";
    private static final String TITLE = "title";
    private static final String TYPE = "type";
    @Value(jsonKey = DESCRIPTION)
    public String description;
    @Value(jsonKey = PRICE)
    public String price;
    /**
     * The price as an integer count of millionths of the currency unit, so 1990000 means 1.99.
     */
    @Value(jsonKey = PRICE_AMOUNT_MICROS)
    public long price_amount_micros;
    @Value(jsonKey = PRICE_CURRENCY_CODE)
    public String price_currency_code;
    @Value(jsonKey = PRODUCT_ID)
    public String productId;
    @Value(jsonKey = TITLE)
    public String title;
    @Value(jsonKey = TYPE,
            fieldIsEnum = true)
    public SkuType type;

}
