/*
 * Object map for PaymentCredentials: create and createArray build a new instance or a null-filled
 * array whatever class is passed, fill registers no field handlers, and getCurrentVersion returns
 * a fixed constant.
 */
package ru.valvonex.processor;

import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.user.PaymentCredentials;

public final class PaymentCredentialsObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new PaymentCredentials();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new PaymentCredentials[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
    }

    @Override
    public int getCurrentVersion() {
        return -496578230;
    }
}
