/*
 * Creates BinaryReport objects and arrays for the mapping layer. Its fill adds no handlers and
 * leaves the given map untouched, and getCurrentVersion always returns the same constant.
 */
package ru.valvonex.processor;

import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.report.BinaryReport;

public final class BinaryReportObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new BinaryReport();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new BinaryReport[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
    }

    @Override
    public int getCurrentVersion() {
        return 140047636;
    }
}
