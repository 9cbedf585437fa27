/*
 * Lazily fills a registry of per-class field tables and hands out, for each class, one table
 * merged with those of its superclasses, caching the merged result. Creation, arrays and the
 * version still come from the class's own table; only the field set is merged.
 */
package ru.valvonex.mapping.value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.ObjectMap;

/**
 * Class -> field table registry; the subclass lists the tables in fill, which runs once, on the
 * first lookup. Each table holds only its own class's fields, so a lookup joins the tables of the
 * superclasses to it, parents first.
 */
public abstract class ValueMap implements IValueMap {
    private final HashMap<Class<?>, ObjectMap<String, IFieldInfo>> mObjectMaps = new HashMap<>();
    private final HashMap<Class<?>, ObjectMap<String, IFieldInfo>> mJoinedMaps = new HashMap<>();
    private boolean mFilled;

    public abstract void fill(HashMap<Class<?>, ObjectMap<String, IFieldInfo>> keyValueMap);

    @Override
    public ObjectMap<String, IFieldInfo> getObjectMap(Class<?> clazz) {
        synchronized (mObjectMaps) {
            // mFilled is set only after fill returns, so a fill that throws runs again on the next
            // lookup.
            if (!mFilled) {
                fill(mObjectMaps);
                mFilled = true;
            }
            final ObjectMap<String, IFieldInfo> own = mObjectMaps.get(clazz);
            // A class with no table of its own yields null even when a superclass has one.
            if (own == null) {
                return null;
            }
            ObjectMap<String, IFieldInfo> joined = mJoinedMaps.get(clazz);
            if (joined == null) {
                final List<ObjectMap<String, IFieldInfo>> chain = new ArrayList<>();
                for (Class<?> cls = clazz; cls != null; cls = cls.getSuperclass()) {
                    final ObjectMap<String, IFieldInfo> map = mObjectMaps.get(cls);
                    if (map != null) {
                        // Inserting at index 0 while walking upward puts the root-most table
                        // first; for example, Child extends Base gives [Base, Child].
                        chain.add(0, map);
                    }
                }
                // With no table above it, the class's own table is reused as is. Otherwise a fresh
                // JoinedObjectMap receives every field of the chain, parents first.
                joined = chain.size() == 1 ? own : new JoinedObjectMap(own);
                if (joined != own) {
                    for (ObjectMap<String, IFieldInfo> map : chain) {
                        joined.putAll(map);
                    }
                }
                mJoinedMaps.put(clazz, joined);
            }
            return joined;
        }
    }

    /**
     * Merged table that delegates create, createArray and getCurrentVersion to the class's own
     * table, so a merged class is built and versioned as itself. fill does nothing because the
     * fields arrive through putAll.
     */
    private static class JoinedObjectMap extends ObjectMap<String, IFieldInfo> {
        private final ObjectMap<String, IFieldInfo> mOwn;

        JoinedObjectMap(ObjectMap<String, IFieldInfo> own) {
            mOwn = own;
        }

        @Override
        public <T> T create(Class<T> clazz) {
            return mOwn.create(clazz);
        }

        @Override
        public <T> T[] createArray(int size) {
            return mOwn.createArray(size);
        }

        @Override
        public void fill(Map<String, IFieldInfo> map) {
        }

        @Override
        public int getCurrentVersion() {
            return mOwn.getCurrentVersion();
        }
    }
}
