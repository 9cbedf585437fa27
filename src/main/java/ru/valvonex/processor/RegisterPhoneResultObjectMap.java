/*
 * Connects RegisterPhoneResult to the mapping framework in the same way as the other object maps:
 * create and createArray build the model, and fill registers two handlers, one for the integer key
 * sms_left stored in smsLeft and one for the boolean key success. Each handler reads its field
 * from a Jackson parser or a Parcel, writes it to a Parcel and copies it between instances.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.models.RegisterPhoneResult;

public final class RegisterPhoneResultObjectMap extends ObjectMap<java.lang.String, ru.valvonex.mapping.IFieldInfo> {
    @Override
    public <T> T create(java.lang.Class<T> clazz) {
        // clazz is ignored; a RegisterPhoneResult is always returned through an unchecked cast.
        return (T) new RegisterPhoneResult();
    }
    
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new RegisterPhoneResult[size];
    }
    
    @Override
    public void fill(java.util.Map<java.lang.String, ru.valvonex.mapping.IFieldInfo> classFieldInfoMap) {
        // The JSON key sms_left fills the field smsLeft; getName reports the key, so the name ends
        // in sms_left.
        classFieldInfoMap.put("sms_left", new JacksonJsoner.FieldInfoInt<RegisterPhoneResult>() {
            @Override
            public void read(RegisterPhoneResult object, JsonParser jp, JsonNode node) throws IOException {
                object.smsLeft = JacksonJsoner.tryParseInteger(jp);
            }
            
            @Override
            public void read(RegisterPhoneResult object, Parcel parcel) {
                object.smsLeft = parcel.readInt();
            }
            
            @Override
            public void write(RegisterPhoneResult object, Parcel dest) {
                dest.writeInt(object.smsLeft);
            }
            
            @Override
            public void clone(RegisterPhoneResult to, RegisterPhoneResult from) {
                to.smsLeft = from.smsLeft;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.RegisterPhoneResult.sms_left";
            }
        });
        
        // Map.put replaces any handler already stored under success.
        classFieldInfoMap.put("success", new JacksonJsoner.FieldInfoBoolean<RegisterPhoneResult>() {
            @Override
            public void read(RegisterPhoneResult object, JsonParser jp, JsonNode node) throws IOException {
                object.success = JacksonJsoner.tryParseBoolean(jp);
            }
            
            @Override
            public void read(RegisterPhoneResult object, Parcel parcel) {
                // Only the byte 1 reads as true, which matches write's 1 for true and 0 for false.
                object.success = parcel.readByte() == 1;
            }
            
            @Override
            public void write(RegisterPhoneResult object, Parcel dest) {
                dest.writeByte(object.success ? (byte) 1 : (byte) 0);
            }
            
            @Override
            public void clone(RegisterPhoneResult to, RegisterPhoneResult from) {
                to.success = from.success;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.RegisterPhoneResult.success";
            }
        });
    }
    
    @Override
    public int getCurrentVersion() {
        // A fixed number, returned unchanged on every call.
        return -43329191;
    }
}
