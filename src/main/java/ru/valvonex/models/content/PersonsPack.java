/*
 * Groups an array of persons under a numeric id, both read from JSON; the id starts at 0 and the
 * array at null.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class PersonsPack extends BaseValue {
    public static final String ID = "id",
            PERSONS = "persons",
            TITLE = "title",
            DESCRIPTION = "description";
    @Value(jsonKey = ID)
    public int id;
    @Value(jsonKey = PERSONS)
    public Person[] persons;

    public PersonsPack() {
        super();
        id = 0;
        persons = null;
    }
}
