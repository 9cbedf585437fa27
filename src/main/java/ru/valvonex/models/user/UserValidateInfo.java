/*
 * Holds a validation result as two strings, what and action, each mapped from its same-named JSON
 * key and null until set.
 */
package ru.valvonex.models.user;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class UserValidateInfo extends BaseValue {

    private static final String WHAT = "what";
    @Value(jsonKey = WHAT)
    public String what = null;

    private static final String ACTION = "action";
    @Value(jsonKey = ACTION)
    public String action = null;

}
