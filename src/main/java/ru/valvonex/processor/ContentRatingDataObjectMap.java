/*
 * Lets the mapping layer create ContentRatingData instances and typed arrays. fill registers no
 * field accessors, so no field of it is read, written or copied through this map.
 */
package ru.valvonex.processor;

import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.ContentRatingData;

public final class ContentRatingDataObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The clazz argument is ignored, and the result is returned through an unchecked cast.
        return (T) new ContentRatingData();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new ContentRatingData[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
    }

    @Override
    public int getCurrentVersion() {
        return 500693059;
    }
}
