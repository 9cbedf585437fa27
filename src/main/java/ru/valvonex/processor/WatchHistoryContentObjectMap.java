/*
 * Mapping descriptor for WatchHistoryContent that registers no fields: fill leaves the map
 * unchanged, so this class contributes only instance creation, typed arrays and its version value.
 */
package ru.valvonex.processor;

import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.content.WatchHistoryContent;

public final class WatchHistoryContentObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new WatchHistoryContent();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new WatchHistoryContent[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
    }

    @Override
    public int getCurrentVersion() {
        return 2061544292;
    }
}
