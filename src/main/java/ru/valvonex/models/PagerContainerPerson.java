/*
 * Accumulates actors and directors across pages for one genre and category, merging each new page
 * into the stored arrays without duplicates. It keeps the same paging flags as the other pager
 * containers.
 */
package ru.valvonex.models;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.valvonex.models.content.Person;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public final class PagerContainerPerson extends BaseValue {
    @Value
    public volatile boolean isLoading = false;
    /**
     * false если загрузить в принципе больше нечего - не имеет смысла дальше формировать запросы -> бессмысленно элементная анимация загрузки
     * Есть ли возможность догрузить (закешировать) пачку контента
     */
    @Value
    public volatile boolean canLoadingElse = true;
    @Value
    public volatile int loadingPage = -1;
    @Value
    public volatile int lastLoadedPage = -1;

    @Value
    public int genreId;
    @Value
    public int categoryId;

    @Value
    public Person[] actors = null;
    @Value
    public Person[] directors = null;

    public void addActors(Person[] persons) {
        actors = add(actors, persons);
    }

    public void addDirectors(Person[] persons) {
        directors = add(directors, persons);
    }

    /**
     * Returns oldValue when newValue is empty, and the newValue array itself when oldValue is
     * empty. Otherwise both are merged through a LinkedHashSet, which drops equal entries and
     * keeps first-seen order: [A, B] plus [B, C] gives [A, B, C]. The result array takes
     * oldValue's component type.
     */
    public static <T> T[] add(T[] oldValue, T[] newValue) {
        if (ArrayUtils.isEmpty(newValue)) {
            return oldValue;
        } else if (ArrayUtils.isEmpty(oldValue)) {
            return newValue;
        } else {
            final Set<T> res = new LinkedHashSet<>(oldValue.length + newValue.length);
            Collections.addAll(res, oldValue);
            Collections.addAll(res, newValue);
            return res.toArray((T[]) Array.newInstance(oldValue.getClass().getComponentType(), res.size()));
        }
    }

    /**
     * Page size for person requests, half the 20 set in the other pager containers.
     */
    public final static int PAGE_SIZE = 10;
}
