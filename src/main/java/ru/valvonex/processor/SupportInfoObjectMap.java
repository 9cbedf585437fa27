/*
 * Creates SupportInfo objects and arrays. Its fill method adds no entries, so no SupportInfo field
 * is read, written or copied through this map.
 */
package ru.valvonex.processor;

import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.SupportInfo;

public final class SupportInfoObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new SupportInfo();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new SupportInfo[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
    }

    @Override
    public int getCurrentVersion() {
        return 1835932934;
    }
}
