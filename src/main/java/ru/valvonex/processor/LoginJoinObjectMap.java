/*
 * Builds new LoginJoin objects and LoginJoin arrays on request, contributes no field handlers
 * because fill is empty, and reports a fixed number as the current version of this map.
 */
package ru.valvonex.processor;

import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.user.LoginJoin;

public final class LoginJoinObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new LoginJoin();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new LoginJoin[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
    }

    @Override
    public int getCurrentVersion() {
        return -1250269853;
    }
}
