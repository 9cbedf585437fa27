/*
 * Registers handlers for three boolean fields of Properties, each moving its value between a
 * Jackson JSON parser, a one-byte Parcel form and another Properties instance. create and
 * createArray supply blank objects, and fill adds the handlers to the caller's map under keys
 * equal to the field names.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.models.user.Properties;

/**
 * Keeps no state, so all registered handlers work only on the objects passed to them.
 */
public final class PropertiesObjectMap extends ObjectMap<String, IFieldInfo> {
    
    /**
     * clazz is ignored and a new Properties is always returned; an unrelated T only fails at the
     * caller's use of the result.
     */
    @Override
    public <T> T create(final Class<T> clazz) {
        return (T) new Properties();
    }
    
    @Override
    public <T> T[] createArray(final int size) {
        // A size of 0 yields an empty array; the slots start out null, not filled with Properties
        // objects.
        return (T[]) new Properties[size];
    }
    
    /**
     * Adds three entries with distinct keys; Map.put overwrites any existing handler stored under
     * the same key.
     */
    @Override
    public void fill(Map map) {
        map.put("is_buyer", new JacksonJsoner.FieldInfoBoolean<Properties>() {
            @Override
            public void read(Properties object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.is_buyer = JacksonJsoner.tryParseBoolean(parser);
            }
            
            @Override
            public void read(Properties object, Parcel in) {
                // Only a byte equal to 1 becomes true, so a byte of 2 reads as false; write emits
                // only 0 or 1, so a round trip keeps the value.
                object.is_buyer = in.readByte() == 1;
            }
            
            @Override
            public void write(Properties object, Parcel dest) {
                dest.writeByte((byte) (object.is_buyer ? 1 : 0));
            }
            
            @Override
            public void clone(Properties object, Properties from) {
                object.is_buyer = from.is_buyer;
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.user.Properties.is_buyer";
            }
        });
        map.put("is_personalizable", new JacksonJsoner.FieldInfoBoolean<Properties>() {
            @Override
            public void read(Properties object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.is_personalizable = JacksonJsoner.tryParseBoolean(parser);
            }
            
            @Override
            public void read(Properties object, Parcel in) {
                // Same one-byte encoding as is_buyer; the read must stay paired with the writeByte
                // below.
                object.is_personalizable = in.readByte() == 1;
            }
            
            @Override
            public void write(Properties object, Parcel dest) {
                dest.writeByte((byte) (object.is_personalizable ? 1 : 0));
            }
            
            @Override
            public void clone(Properties object, Properties from) {
                object.is_personalizable = from.is_personalizable;
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.user.Properties.is_personalizable";
            }
        });
        map.put("is_trial_available", new JacksonJsoner.FieldInfoBoolean<Properties>() {
            @Override
            public void read(Properties object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.is_trial_available = JacksonJsoner.tryParseBoolean(parser);
            }
            
            @Override
            public void read(Properties object, Parcel in) {
                // Same encoding again: true is stored as 1, and every other byte value reads back
                // as false.
                object.is_trial_available = in.readByte() == 1;
            }
            
            @Override
            public void write(Properties object, Parcel dest) {
                dest.writeByte((byte) (object.is_trial_available ? 1 : 0));
            }
            
            @Override
            public void clone(Properties object, Properties from) {
                object.is_trial_available = from.is_trial_available;
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.user.Properties.is_trial_available";
            }
        });
    }
    
    /**
     * A fixed constant, not derived from the three entries above, so it does not change when
     * fields are added.
     */
    @Override
    public int getCurrentVersion() {
        return -2123069144;
    }
}
