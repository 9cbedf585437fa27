/*
 * Wraps a single token string read as a @Value field.
 */
package ru.valvonex.models.user;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class VerimatrixToken extends BaseValue {

    @Value
    public String token;
}
