/*
 * Holds a category's id, title and integer priority, read from the JSON keys of the same names. No
 * sorting by priority happens here.
 */
package ru.valvonex.models.tv;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class TvCategory extends BaseValue {
    private static final String TITLE = "title";
    private static final String ID = "id";
    private static final String PRIORITY = "priority";

    @Value(jsonKey = ID)
    public int id;

    @Value(jsonKey = TITLE)
    public String title;

    @Value(jsonKey = PRIORITY)
    public int priority;
}
