/*
 * Registers handlers for the code and message fields of PurchaseError, each able to read from a
 * Jackson JSON parser, read and write a Parcel, and copy from another instance. create and
 * createArray supply blank objects, and fill adds the handlers under keys equal to the field
 * names.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.models.billing.PurchaseError;

public final class PurchaseErrorObjectMap extends ObjectMap<String, IFieldInfo> {
    
    /**
     * clazz is ignored and a new PurchaseError is always returned through an unchecked cast.
     */
    @Override
    public <T> T create(final Class<T> clazz) {
        return (T) new PurchaseError();
    }
    
    @Override
    public <T> T[] createArray(final int size) {
        // A size of 0 gives an empty array; a negative size throws NegativeArraySizeException.
        return (T[]) new PurchaseError[size];
    }
    
    @Override
    public void fill(Map map) {
        // Int field with no null state; readInt and writeInt must stay paired so the Parcel stays
        // aligned.
        map.put("code", new JacksonJsoner.FieldInfoInt<PurchaseError>() {
            @Override
            public void read(PurchaseError object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.code = JacksonJsoner.tryParseInteger(parser);
            }
            
            @Override
            public void read(PurchaseError object, Parcel in) {
                object.code = in.readInt();
            }
            
            @Override
            public void write(PurchaseError object, Parcel dest) {
                dest.writeInt(object.code);
            }
            
            @Override
            public void clone(PurchaseError object, PurchaseError from) {
                object.code = from.code;
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PurchaseError.code";
            }
        });
        map.put("message", new JacksonJsoner.FieldInfo<PurchaseError, String>() {
            @Override
            public void read(PurchaseError object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.message = parser.getValueAsString();
                // intern is skipped for null, which would otherwise throw NullPointerException,
                // and equal messages end up sharing one instance.
                if (object.message != null) object.message = object.message.intern();
            }
            
            @Override
            public void read(PurchaseError object, Parcel in) {
                object.message = in.readString();
                if (object.message != null) object.message = object.message.intern();
            }
            
            @Override
            public void write(PurchaseError object, Parcel dest) {
                dest.writeString(object.message);
            }
            
            @Override
            public void clone(PurchaseError object, PurchaseError from) {
                // Strings are immutable, so copying the reference is enough for a clone.
                object.message = from.message;
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PurchaseError.message";
            }
        });
    }
    
    @Override
    public int getCurrentVersion() {
        // A fixed constant, not computed from the two registered fields.
        return -1513615276;
    }
}
