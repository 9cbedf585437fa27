/*
 * Mapped AbTest model with three string fields: test_code, group_code and value.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

public final class AbTest extends BaseValue {

    @Value
    public String test_code;
    @Value
    public String group_code;
    @Value
    public String value;
}
