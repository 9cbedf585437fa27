/*
 * Tells the mapping layer how to create BaseRecommendationInfo objects and arrays. fill registers
 * no handlers, so none of its fields are read, written or copied through this map.
 */
package ru.valvonex.processor;

import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.content.BaseRecommendationInfo;

public final class BaseRecommendationInfoObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new BaseRecommendationInfo();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new BaseRecommendationInfo[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
    }

    @Override
    public int getCurrentVersion() {
        return 2119848134;
    }
}
