/*
 * Tells the mapping layer how to create AwardCount objects and arrays, but fill registers no field
 * handlers. As a result, no AwardCount field is read, written or copied through this map.
 */
package ru.valvonex.processor;

import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.content.AwardCount;

public final class AwardCountObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new AwardCount();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new AwardCount[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
    }

    @Override
    public int getCurrentVersion() {
        return -612521844;
    }
}
