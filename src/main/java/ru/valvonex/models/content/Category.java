/*
 * Maps a content category from JSON with its id, title, genres and hru. getDefaultCategory builds
 * a placeholder with id 0 and the title "Все категории".
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class Category extends BaseValue {
    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String GENRES = "genres";
    private static final String HRU = "hru";


    @Value(jsonKey = ID)
    public int id;

    @Value(jsonKey = TITLE)
    public String title = null;

    @Value(jsonKey = GENRES)
    public Genre[] genres = null;

    @Value(jsonKey = HRU)
    public String hru = null;


    public static Category getDefaultCategory() {
        final Category category = new Category();
        category.id = 0;
        category.title = "Все категории";
        return category;
    }

    /**
     * Equality and the hash use only id and ignore title, genres and hru, so the default category
     * equals any loaded category whose id is 0.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Category && ((Category) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
