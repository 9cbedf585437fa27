/*
 * One autocomplete suggestion: a title and a kind code. The kind defaults to 1, the KIND_MOVIE
 * value, and the title defaults to null.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

public final class AutoCompleteItem extends BaseValue {

    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String KIND = "kind";

    public static final int KIND_HISTORY = -1;
    public static final int KIND_MOVIE = 1;
    public static final int KIND_COMPILATION = 2;
    public static final int KIND_PERSON = 3;

    @Value(jsonKey = KIND)
    public int kind = 1;

    @Value(jsonKey = TITLE)
    public String title = null;

    public AutoCompleteItem() {
    }

    public AutoCompleteItem(int pkind, String ptitle) {
        kind = pkind;
        title = ptitle;
    }

    /**
     * Returns the title itself, which is null for an item created without one.
     */
    public String toString(){
        return title;
    }
}
