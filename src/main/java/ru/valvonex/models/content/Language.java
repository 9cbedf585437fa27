/*
 * A selectable language with a numeric id and a name. It sorts by name, compares and hashes by id
 * alone, and offers a default entry with id 0.
 */
package ru.valvonex.models.content;

import androidx.annotation.NonNull;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class Language extends BaseValue implements Comparable<Language> {

    @Value
    public int id;
    @Value
    public String name;

    public Language() {
        super();
    }

    public Language(int id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    /**
     * Uses String.compareTo, so the order is case-sensitive by char code, and both names must be
     * non-null.
     */
    @Override
    public int compareTo(@NonNull Language another) {
        return name.compareTo(another.name);
    }

    public static Language getDefaultLocalization() {
        final Language language = new Language();
        language.id = 0;
        language.name = "Все языки";
        return language;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Language && ((Language) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
