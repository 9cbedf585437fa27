/*
 * Builds and fills VerimatrixChallenge objects for the mapping layer. fill registers one handler
 * per JSON key for seven fields of four kinds: the ints count and size, the long valid_thru, the
 * strings seed, sign and verimatrix_id, and the boolean xored. Each handler reads its field from
 * JSON or a Parcel into an object the caller already created, writes it back to a Parcel, and
 * copies it between two instances. The Parcel encoding differs by kind, so a handler's read and
 * write must use the matching call pair.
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
import ru.valvonex.models.user.VerimatrixChallenge;

public final class VerimatrixChallengeObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * clazz is not consulted, so the result is always a fresh VerimatrixChallenge. The unchecked
     * cast leaves any type mismatch to the caller's assignment.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new VerimatrixChallenge();
    }

    /**
     * Returns size empty slots, and a negative size throws NegativeArraySizeException.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new VerimatrixChallenge[size];
    }

    /**
     * Each put adds one key, and a repeated key would replace the earlier handler; all seven keys
     * here are distinct.
     */
    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // count takes its JSON value through JacksonJsoner.tryParseInteger and travels in a Parcel
        // as a single int through readInt and writeInt.
        map.put("count", new JacksonJsoner.FieldInfoInt<VerimatrixChallenge>() {
            @Override
            public void read(VerimatrixChallenge object, JsonParser jp, JsonNode node) throws IOException {
                object.count = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(VerimatrixChallenge object, Parcel parcel) {
                object.count = parcel.readInt();
            }
            @Override
            public void write(VerimatrixChallenge object, Parcel parcel) {
                parcel.writeInt(object.count);
            }
            @Override
            public void clone(VerimatrixChallenge to, VerimatrixChallenge from) {
                to.count = from.count;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.user.VerimatrixChallenge.count";
            }
        });
        // seed, like the other string fields, interns its value after reading so equal strings
        // across many challenges share one instance. The null test is needed because intern on
        // null throws NullPointerException.
        map.put("seed", new JacksonJsoner.FieldInfo<VerimatrixChallenge, String>() {
            @Override
            public void read(VerimatrixChallenge object, JsonParser jp, JsonNode node) throws IOException {
                object.seed = jp.getValueAsString();
                if (object.seed != null) {
                    object.seed = object.seed.intern();
                }
            }
            // The Parcel read gets the same interning as the JSON read, so an object built either
            // way holds pooled strings.
            @Override
            public void read(VerimatrixChallenge object, Parcel parcel) {
                object.seed = parcel.readString();
                if (object.seed != null) {
                    object.seed = object.seed.intern();
                }
            }
            @Override
            public void write(VerimatrixChallenge object, Parcel parcel) {
                parcel.writeString(object.seed);
            }
            // Reference copy, which works because String is immutable and both objects can hold
            // the same instance.
            @Override
            public void clone(VerimatrixChallenge to, VerimatrixChallenge from) {
                to.seed = from.seed;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.user.VerimatrixChallenge.seed";
            }
        });
        // sign follows the same read, intern and write steps as seed.
        map.put("sign", new JacksonJsoner.FieldInfo<VerimatrixChallenge, String>() {
            @Override
            public void read(VerimatrixChallenge object, JsonParser jp, JsonNode node) throws IOException {
                object.sign = jp.getValueAsString();
                if (object.sign != null) {
                    object.sign = object.sign.intern();
                }
            }
            @Override
            public void read(VerimatrixChallenge object, Parcel parcel) {
                object.sign = parcel.readString();
                if (object.sign != null) {
                    object.sign = object.sign.intern();
                }
            }
            @Override
            public void write(VerimatrixChallenge object, Parcel parcel) {
                parcel.writeString(object.sign);
            }
            @Override
            public void clone(VerimatrixChallenge to, VerimatrixChallenge from) {
                to.sign = from.sign;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.user.VerimatrixChallenge.sign";
            }
        });
        // size mirrors count: tryParseInteger for JSON, and readInt paired with writeInt for the
        // Parcel.
        map.put("size", new JacksonJsoner.FieldInfoInt<VerimatrixChallenge>() {
            @Override
            public void read(VerimatrixChallenge object, JsonParser jp, JsonNode node) throws IOException {
                object.size = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(VerimatrixChallenge object, Parcel parcel) {
                object.size = parcel.readInt();
            }
            @Override
            public void write(VerimatrixChallenge object, Parcel parcel) {
                parcel.writeInt(object.size);
            }
            @Override
            public void clone(VerimatrixChallenge to, VerimatrixChallenge from) {
                to.size = from.size;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.user.VerimatrixChallenge.size";
            }
        });
        // valid_thru goes through tryParseLong for JSON and readLong and writeLong for the Parcel,
        // keeping the full 64-bit range. For example, 3000000000 fits here but would not fit an
        // int, whose maximum is 2147483647.
        map.put("valid_thru", new JacksonJsoner.FieldInfoLong<VerimatrixChallenge>() {
            @Override
            public void read(VerimatrixChallenge object, JsonParser jp, JsonNode node) throws IOException {
                object.valid_thru = JacksonJsoner.tryParseLong(jp);
            }
            @Override
            public void read(VerimatrixChallenge object, Parcel parcel) {
                object.valid_thru = parcel.readLong();
            }
            @Override
            public void write(VerimatrixChallenge object, Parcel parcel) {
                parcel.writeLong(object.valid_thru);
            }
            @Override
            public void clone(VerimatrixChallenge to, VerimatrixChallenge from) {
                to.valid_thru = from.valid_thru;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.user.VerimatrixChallenge.valid_thru";
            }
        });
        // verimatrix_id is stored under a key equal to its field name and is handled like seed.
        map.put("verimatrix_id", new JacksonJsoner.FieldInfo<VerimatrixChallenge, String>() {
            @Override
            public void read(VerimatrixChallenge object, JsonParser jp, JsonNode node) throws IOException {
                object.verimatrix_id = jp.getValueAsString();
                if (object.verimatrix_id != null) {
                    object.verimatrix_id = object.verimatrix_id.intern();
                }
            }
            @Override
            public void read(VerimatrixChallenge object, Parcel parcel) {
                object.verimatrix_id = parcel.readString();
                if (object.verimatrix_id != null) {
                    object.verimatrix_id = object.verimatrix_id.intern();
                }
            }
            @Override
            public void write(VerimatrixChallenge object, Parcel parcel) {
                parcel.writeString(object.verimatrix_id);
            }
            @Override
            public void clone(VerimatrixChallenge to, VerimatrixChallenge from) {
                to.verimatrix_id = from.verimatrix_id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.user.VerimatrixChallenge.verimatrix_id";
            }
        });
        // xored has no boolean Parcel call, so it travels as one byte: write emits 1 for true and
        // 0 for false.
        map.put("xored", new JacksonJsoner.FieldInfoBoolean<VerimatrixChallenge>() {
            @Override
            public void read(VerimatrixChallenge object, JsonParser jp, JsonNode node) throws IOException {
                object.xored = JacksonJsoner.tryParseBoolean(jp);
            }
            // Only the byte 1 reads as true, and any other byte such as 0 or 2 reads as false.
            // Values produced by write always read back unchanged.
            @Override
            public void read(VerimatrixChallenge object, Parcel parcel) {
                object.xored = parcel.readByte() == 1;
            }
            @Override
            public void write(VerimatrixChallenge object, Parcel parcel) {
                parcel.writeByte((byte) (object.xored ? 1 : 0));
            }
            @Override
            public void clone(VerimatrixChallenge to, VerimatrixChallenge from) {
                to.xored = from.xored;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.user.VerimatrixChallenge.xored";
            }
        });
    }

    /**
     * A fixed constant returned as the map's version, and nothing here derives it.
     */
    @Override
    public int getCurrentVersion() {
        return -1114807254;
    }
}
