/*
 * Mapped rating criterion with an int id, a string name and an int value.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

public final class ContentRatingCriterionData extends BaseValue {

    @Value
    public int id;
    @Value
    public String name;
    @Value
    public int value;
}
