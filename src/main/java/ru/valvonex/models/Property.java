/*
 * One named property and its value, each paired with a numeric id, mapped by @Value to the
 * property_id, property, value_id and value JSON keys.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

public final class Property extends BaseValue {
    @Value(jsonKey = PROPERTY_ID)
    public int property_id;
    @Value(jsonKey = PROPERTY)
    public String property;
    @Value(jsonKey = VALUE_ID)
    public int value_id;
    @Value(jsonKey = VALUE)
    public String value;

    private static final String PROPERTY_ID = "property_id";
    private static final String PROPERTY = "property";
    private static final String VALUE_ID = "value_id";
    private static final String VALUE = "value";
}
