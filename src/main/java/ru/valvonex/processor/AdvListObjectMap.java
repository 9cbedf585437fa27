/*
 * Supplies the mapping layer with everything it needs for AdvList: a factory for single objects
 * and arrays, and a handler for each of its two fields. fill puts one handler per field into the
 * caller's map, keyed by field name. Each handler moves only its own field from JSON, to and from
 * a Parcel, and into another AdvList. getCurrentVersion reports a fixed number.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.adv.AdvBlockType;
import ru.valvonex.models.adv.AdvList;

public final class AdvListObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The clazz argument is ignored, so every call yields an AdvList. The cast is unchecked,
        // so a caller expecting another type gets a ClassCastException at its own assignment, not
        // here.
        return (T) new AdvList();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Every slot of the new array starts null. A negative size throws
        // NegativeArraySizeException.
        return (T[]) new AdvList[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("advs", new JacksonJsoner.FieldInfo<AdvList, Adv[]>() {
            @Override
            public void read(AdvList object, JsonParser jp, JsonNode node) throws IOException {
                // Passing an empty Adv[] to toArray lets it allocate a fresh array sized to the
                // number of parsed elements.
                object.advs = JacksonJsoner.readArray(jp, node, Adv.class).toArray(new Adv[0]);
            }
            @Override
            public void read(AdvList object, Parcel parcel) {
                object.advs = Serializer.readArray(parcel, Adv.class);
            }
            @Override
            public void write(AdvList object, Parcel parcel) {
                Serializer.writeArray(parcel, object.advs, Adv.class);
            }
            @Override
            public void clone(AdvList to, AdvList from) {
                to.advs = Copier.cloneArray(from.advs, Adv.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvList.advs";
            }
        });
        map.put("blockType", new JacksonJsoner.FieldInfo<AdvList, AdvBlockType>() {
            @Override
            public void read(AdvList object, JsonParser jp, JsonNode node) throws IOException {
                // Only the current token's text goes to readEnum; the JsonNode argument is not
                // used.
                object.blockType = JacksonJsoner.readEnum(jp.getValueAsString(), AdvBlockType.class);
            }
            @Override
            public void read(AdvList object, Parcel parcel) {
                object.blockType = Serializer.readEnum(parcel, AdvBlockType.class);
            }
            @Override
            public void write(AdvList object, Parcel parcel) {
                Serializer.writeEnum(parcel, object.blockType);
            }
            @Override
            public void clone(AdvList to, AdvList from) {
                // Enum constants are single shared instances, so copying the reference is a full
                // copy.
                to.blockType = from.blockType;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvList.blockType";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant, returned unchanged on every call; nothing here derives it from the
        // registered fields.
        return -1014367846;
    }
}
