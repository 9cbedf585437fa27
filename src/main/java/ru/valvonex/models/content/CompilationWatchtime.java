/*
 * Maps one watch-time record from JSON onto four fields: a compilation number, a time, a date kept
 * as a string and an id, with no logic of its own.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class CompilationWatchtime extends BaseValue {
    private static final String COMPILATION = "compilation";
    private static final String TIME = "time";
    private static final String DATE = "date";
    private static final String ID = "id";


    @Value(jsonKey = COMPILATION)
    public int compilation;

    @Value(jsonKey = TIME)
    public int time;

    @Value(jsonKey = DATE)
    public String date;

    @Value(jsonKey = ID)
    public int id;

}
