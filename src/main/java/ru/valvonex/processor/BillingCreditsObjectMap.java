/*
 * Supplies BillingCredits instances and arrays to the mapping layer. fill registers no field
 * handlers, so the map passed in comes back unchanged. getCurrentVersion returns a fixed constant.
 */
package ru.valvonex.processor;

import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.billing.BillingCredits;

public final class BillingCreditsObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new BillingCredits();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new BillingCredits[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
    }

    @Override
    public int getCurrentVersion() {
        return 1156036033;
    }
}
