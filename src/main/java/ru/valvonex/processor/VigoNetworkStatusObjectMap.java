/*
 * Mapping descriptor for VigoNetworkStatus: create and createArray supply instances and typed
 * arrays, and fill registers a FieldInfo per JSON key. Each entry pairs a JSON read through a
 * JacksonJsoner helper with a Parcel read and write of matching kind, plus a clone that copies the
 * value across. The four fields are an int, an enum, a boolean and a long, so each uses a
 * different encoding.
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
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.vigo.VigoNetworkStatus;
import ru.valvonex.models.vigo.VigoQuality;

public final class VigoNetworkStatusObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // Ignores clazz and always yields a new VigoNetworkStatus through an unchecked cast.
        return (T) new VigoNetworkStatus();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new VigoNetworkStatus[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // FieldInfoInt marks a primitive int field; JSON goes through tryParseInteger, while the
        // Parcel side uses readInt here and writeInt below, which must stay paired.
        map.put("bitrate", new JacksonJsoner.FieldInfoInt<VigoNetworkStatus>() {
            @Override
            public void read(VigoNetworkStatus object, JsonParser jp, JsonNode node) throws IOException {
                object.bitrate = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(VigoNetworkStatus object, Parcel parcel) {
                object.bitrate = parcel.readInt();
            }
            @Override
            public void write(VigoNetworkStatus object, Parcel parcel) {
                parcel.writeInt(object.bitrate);
            }
            @Override
            public void clone(VigoNetworkStatus to, VigoNetworkStatus from) {
                to.bitrate = from.bitrate;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.vigo.VigoNetworkStatus.bitrate";
            }
        });
        map.put("quality", new JacksonJsoner.FieldInfo<VigoNetworkStatus, VigoQuality>() {
            @Override
            public void read(VigoNetworkStatus object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString can pass null when the token is not a scalar; the
                // text-to-constant lookup is left entirely to readEnum with VigoQuality.class.
                object.quality = JacksonJsoner.readEnum(jp.getValueAsString(), VigoQuality.class);
            }
            @Override
            public void read(VigoNetworkStatus object, Parcel parcel) {
                // The Parcel form of the enum is whatever Serializer.writeEnum emits, so reading
                // must go through the matching Serializer.readEnum.
                object.quality = Serializer.readEnum(parcel, VigoQuality.class);
            }
            @Override
            public void write(VigoNetworkStatus object, Parcel parcel) {
                Serializer.writeEnum(parcel, object.quality);
            }
            @Override
            public void clone(VigoNetworkStatus to, VigoNetworkStatus from) {
                // Enum constants are singletons, so copying the reference is a full copy.
                to.quality = from.quality;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.vigo.VigoNetworkStatus.quality";
            }
        });
        map.put("supported", new JacksonJsoner.FieldInfoBoolean<VigoNetworkStatus>() {
            @Override
            public void read(VigoNetworkStatus object, JsonParser jp, JsonNode node) throws IOException {
                object.supported = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(VigoNetworkStatus object, Parcel parcel) {
                // Only a byte equal to 1 reads as true; 0 and any other value read as false. write
                // below emits only 1 or 0.
                object.supported = parcel.readByte() == 1;
            }
            @Override
            public void write(VigoNetworkStatus object, Parcel parcel) {
                parcel.writeByte((byte) (object.supported ? 1 : 0));
            }
            @Override
            public void clone(VigoNetworkStatus to, VigoNetworkStatus from) {
                to.supported = from.supported;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.vigo.VigoNetworkStatus.supported";
            }
        });
        map.put("validity_time", new JacksonJsoner.FieldInfoLong<VigoNetworkStatus>() {
            @Override
            public void read(VigoNetworkStatus object, JsonParser jp, JsonNode node) throws IOException {
                // validity_time is a long, so FieldInfoLong, tryParseLong and readLong/writeLong
                // are used together; switching any one of them to int would break the pairing with
                // the rest.
                object.validity_time = JacksonJsoner.tryParseLong(jp);
            }
            @Override
            public void read(VigoNetworkStatus object, Parcel parcel) {
                object.validity_time = parcel.readLong();
            }
            @Override
            public void write(VigoNetworkStatus object, Parcel parcel) {
                parcel.writeLong(object.validity_time);
            }
            @Override
            public void clone(VigoNetworkStatus to, VigoNetworkStatus from) {
                to.validity_time = from.validity_time;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.vigo.VigoNetworkStatus.validity_time";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 844100967;
    }
}
