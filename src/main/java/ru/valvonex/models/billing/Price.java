/*
 * Keeps min and max as Strings, so no numeric parsing or comparison happens here.
 */
package ru.valvonex.models.billing;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

/**
 * Price range bounds as the server formats them.
 */
public final class Price extends BaseValue {

    @Value
    public String min;
    @Value
    public String max;
}
