/*
 * Registers, for each model class, a function that turns an object into a string key, and looks
 * that function up when a key is requested. The constructor fills the table before any lookup.
 */
package ru.valvonex.processor;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ru.valvonex.mapping.value.IUniqueFieldsMap;
import ru.valvonex.mapping.value.UniqueKey;
import ru.valvonex.models.content.Content;
import ru.valvonex.models.content.OnBoardingContent;
import ru.valvonex.models.content.PurchasedSeason;
import ru.valvonex.models.content.UserlistContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.WatchHistoryData;

/**
 * Keys built from the fields marked uniqueField, one entry per class that declares them. A subclass
 * key starts with the key of its parent's unique fields. The lookup is by exact class.
 */
public final class UniqueFieldsMapFiller implements IUniqueFieldsMap {
    /**
     * The map is keyed by exact Class, so a subclass without its own entry gets no key.
     */
    private final Map<Class<?>, UniqueKey<?>> mUniqueKeys = new HashMap<>();

    public UniqueFieldsMapFiller() {
        addUniqueKey(Content.class, UniqueFieldsMapFiller::contentKey);
        addUniqueKey(OnBoardingContent.class, value -> value.id + "_" + value.kind);
        // Video, PurchasedSeason and UserlistContent extend the Content key. With id 5, kind 1,
        // title A, hru a, season 2 and episode 3, a Video gives 5_1_A_a_2_3.
        addUniqueKey(Video.class, value -> contentKey(value) + "_" + value.season + "_" + value.episode);
        addUniqueKey(PurchasedSeason.class, value -> contentKey(value) + "_" + value.season);
        addUniqueKey(UserlistContent.class, value -> contentKey(value) + "_" + value.season + "_" + value.episode);
        addUniqueKey(WatchHistoryData.class, value -> String.valueOf(value.id));
    }

    private static String contentKey(final Content value) {
        // Fields are joined with underscores, and a null title or hru appears as the text null.
        return value.id + "_" + value.kind + "_" + value.title + "_" + value.hru;
    }

    @Override
    public <T> void addUniqueKey(Class<T> clazz, UniqueKey<T> uniqueKey) {
        // HashMap.put replaces any earlier key function registered for the same class.
        mUniqueKeys.put(clazz, uniqueKey);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T> String getUniqueKey(T value, Class clazz) {
        final UniqueKey<T> uniqueKey = (UniqueKey<T>) mUniqueKeys.get(clazz);
        // Returns null when no key function is registered for clazz or when value is null. Because
        // the cast is unchecked, value must be of clazz's type.
        return uniqueKey == null || value == null ? null : uniqueKey.getKey(value);
    }
}
