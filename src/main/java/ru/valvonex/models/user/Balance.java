/*
 * Holds an amount and its currency as a mapped value. Each @Value field is bound to the JSON key
 * named by the constant above it.
 */
package ru.valvonex.models.user;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class Balance extends BaseValue{
    final private static String CURRENCY = "currency";
    @Value(jsonKey = CURRENCY)
    public String currency;

    final private static String BALANCE = "balance";
    @Value(jsonKey = BALANCE)
    public float balance;

    public Balance(){}

    public Balance(float inBalance){
        super();

        balance = inBalance;
    }

}
