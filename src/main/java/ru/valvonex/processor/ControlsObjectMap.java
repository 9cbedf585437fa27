/*
 * Maps Controls, whose two fields cancel and main both hold a Control. Each accessor reads its
 * field from JSON through JacksonJsoner.readObject, moves it through a Parcel with Serializer, and
 * copies it with Copier. Every call passes the Control class token, so the nested layout comes
 * from Control's own mapping and not from this map. create and createArray only provide instances
 * and arrays.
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
import ru.valvonex.models.Control;
import ru.valvonex.models.Controls;

public final class ControlsObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // clazz is ignored, and the cast is unchecked.
        return (T) new Controls();
    }

    @Override
    public <T> T[] createArray(int size) {
        // The array holds only nulls until the caller fills it.
        return (T[]) new Controls[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Map.put overwrites an earlier entry with the same key, so cancel and main must stay
        // distinct keys.
        map.put("cancel", new JacksonJsoner.FieldInfo<Controls, Control>() {
            @Override
            public void read(Controls object, JsonParser jp, JsonNode node) throws IOException {
                object.cancel = JacksonJsoner.readObject(jp, node, Control.class);
            }
            @Override
            public void read(Controls object, Parcel parcel) {
                object.cancel = Serializer.read(parcel, Control.class);
            }
            @Override
            public void write(Controls object, Parcel parcel) {
                Serializer.write(parcel, object.cancel, Control.class);
            }
            @Override
            public void clone(Controls to, Controls from) {
                // Passed through Copier instead of being assigned by reference.
                to.cancel = Copier.cloneObject(from.cancel, Control.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.Controls.cancel";
            }
        });
        // The same pattern as cancel. The two accessors differ only in the field they touch and
        // the name they report.
        map.put("main", new JacksonJsoner.FieldInfo<Controls, Control>() {
            @Override
            public void read(Controls object, JsonParser jp, JsonNode node) throws IOException {
                object.main = JacksonJsoner.readObject(jp, node, Control.class);
            }
            @Override
            public void read(Controls object, Parcel parcel) {
                object.main = Serializer.read(parcel, Control.class);
            }
            @Override
            public void write(Controls object, Parcel parcel) {
                Serializer.write(parcel, object.main, Control.class);
            }
            @Override
            public void clone(Controls to, Controls from) {
                to.main = Copier.cloneObject(from.main, Control.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.Controls.main";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 617945597;
    }
}
