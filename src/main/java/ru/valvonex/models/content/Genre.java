/*
 * Describes a catalogue genre mapped from JSON. It also offers static checks against two fixed
 * genre ids and a default entry with id 0.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public final class Genre extends BaseValue {

    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String CATALOGUE_COUNT = "catalogue_count";
    private static final String PRIORITY = "priority";
    private static final String HRU = "hru";
    private static final int ERO_GENRE_ID_1 = 162;
    private static final int ERO_GENRE_ID_2 = 169;

    @Value(jsonKey = ID)
    public int id;
    @Value(jsonKey = TITLE)
    public String title = null;
    @Value(jsonKey = CATALOGUE_COUNT)
    public long catalogue_count = 0;
    @Value(jsonKey = PRIORITY)
    public int priority = 0;
    @Value(jsonKey = HRU)
    public String hru = null;

    public Genre() {
        super();
    }

    public Genre(int id, String title) {
        super();
        this.id = id;
        this.title = title;
    }

    /**
     * A single int argument resolves to the non-varargs overload below, so this one handles zero
     * or several ids. It returns true at the first id that matches; an empty argument list gives
     * false. Example: isEro(5, 169, 7) stops at 169 and returns true.
     */
    public static boolean isEro(int... genres) {
        if (!ArrayUtils.isEmpty(genres)) {
            for (int genreId : genres) {
                if (isEro(genreId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isEro(int genreId) {
        return (genreId == ERO_GENRE_ID_1 || genreId == ERO_GENRE_ID_2);
    }

    /**
     * Each call returns a fresh instance with id 0 and a fixed title; catalogue_count, priority
     * and hru keep their field defaults.
     */
    public static Genre getDefaultGenre() {
        final Genre genre = new Genre();
        genre.id = 0;
        genre.title = "Все жанры";
        return genre;
    }
}
