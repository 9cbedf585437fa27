/*
 * Holds a price range: a Price and a user Price, a currency string and an integer discount on the
 * cheapest price, each tagged with @Value and its JSON key.
 */
package ru.valvonex.models.billing;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

/**
 * Диапазон цен
 */
public final class PriceRanges extends BaseValue {

    private static final String PRICE = "price";
    private static final String CURRENCY = "currency";
    private static final String DISCOUNT_ON_CHEAPEST_PRICE = "discount_on_cheapest_price";
    private static final String USER_PRICE = "user_price";

    @Value(jsonKey = PRICE) public Price price;
    @Value(jsonKey = CURRENCY) public String currency;
    @Value(jsonKey = DISCOUNT_ON_CHEAPEST_PRICE) public int discount_on_cheapest_price;
    @Value(jsonKey = USER_PRICE) public Price user_price;
}
