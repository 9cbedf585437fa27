/*
 * Connects BaseValue to the mapping layer with a single handler. create and createArray supply
 * instances and arrays. fill registers copyIndex as an int field: it is read from JSON through
 * tryParseInteger, moved through a parcel with writeInt/readInt, and copied by value on clone.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.models.BaseValue;

public final class BaseValueObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Ignores clazz and always returns a new BaseValue behind an unchecked cast.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new BaseValue();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new BaseValue[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // This is the only handler, so fill adds exactly one entry. Any existing value under
        // "copyIndex" in the map is replaced.
        map.put("copyIndex", new JacksonJsoner.FieldInfoInt<BaseValue>() {
            @Override
            public void read(BaseValue object, JsonParser jp, JsonNode node) throws IOException {
                object.copyIndex = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(BaseValue object, Parcel parcel) {
                object.copyIndex = parcel.readInt();
            }
            @Override
            public void write(BaseValue object, Parcel parcel) {
                parcel.writeInt(object.copyIndex);
            }
            @Override
            public void clone(BaseValue to, BaseValue from) {
                to.copyIndex = from.copyIndex;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.BaseValue.copyIndex";
            }
        });
    }

    /**
     * Fixed constant, not derived from the handler above.
     */
    @Override
    public int getCurrentVersion() {
        return -649916721;
    }
}
