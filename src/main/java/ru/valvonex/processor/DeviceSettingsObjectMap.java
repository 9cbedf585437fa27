/*
 * Lets the mapping layer build DeviceSettings instances and arrays through ObjectMap's factory
 * methods, and report this map's version.
 */
package ru.valvonex.processor;

import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.DeviceSettings;

public final class DeviceSettingsObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // clazz is ignored; each call returns a new DeviceSettings, unchecked-cast to T.
        return (T) new DeviceSettings();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new DeviceSettings[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
    }

    @Override
    public int getCurrentVersion() {
        return -1293208710;
    }
}
