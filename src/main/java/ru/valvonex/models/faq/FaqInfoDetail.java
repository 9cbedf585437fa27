/*
 * One FAQ entry, a header and a description, mapped from the header and description JSON keys.
 */
package ru.valvonex.models.faq;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class FaqInfoDetail extends BaseValue {
    private final static String HEADER = "header";
    private final static String DESCRIPTION = "description";

    /**** Fields ****/
    @Value(jsonKey = HEADER)
    public String header;
    @Value(jsonKey = DESCRIPTION)
    public String description;
}
