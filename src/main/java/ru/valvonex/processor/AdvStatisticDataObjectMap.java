/*
 * Describes how an AdvStatisticData is created, filled from JSON, written to and read back from a
 * Parcel, and copied. fill registers ten IFieldInfo entries whose JSON keys match the field names
 * exactly, leading capitals included: three ints (AdriverPixelEventsCounter, LastSec, SecCount)
 * and seven boolean flags. In a Parcel each int takes one int slot and each boolean is a single
 * byte, 1 for true and 0 for false. JSON input goes through JacksonJsoner.tryParseInteger and
 * tryParseBoolean, and copying is plain assignment of primitives throughout.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.adv.AdvStatisticData;

/**
 * Holds no state of its own; every operation acts only on the AdvStatisticData instances passed
 * in.
 */
public final class AdvStatisticDataObjectMap extends ObjectMap<String, IFieldInfo> {

    /**
     * Ignores the class argument and returns a new AdvStatisticData whose flags start false and
     * ints start at zero, the Java defaults, unless the model's own initializers set other values.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T create(Class<T> c) {
        return (T) new AdvStatisticData();
    }

    /**
     * The runtime type is AdvStatisticData[], so the unchecked cast holds only when T is
     * AdvStatisticData or a supertype; every slot starts null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new AdvStatisticData[size];
    }

    /**
     * The seven boolean entries differ only in the field they touch; a new entry needs its read,
     * write, clone and getName all aimed at the same field, or a value read on one path lands in a
     * different field.
     */
    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("AdriverPixelEventsCounter", new JacksonJsoner.FieldInfoInt<AdvStatisticData>() {
            @Override
            public void read(AdvStatisticData object, JsonParser parser, JsonNode node) throws IOException {
                object.AdriverPixelEventsCounter = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                // One int per integer field; write and read use the same width, so the field read
                // after this one starts at the right position in the parcel.
                object.AdriverPixelEventsCounter = parcel.readInt();
            }

            @Override
            public void write(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.AdriverPixelEventsCounter);
            }

            @Override
            public void clone(AdvStatisticData object, AdvStatisticData cloneable) {
                object.AdriverPixelEventsCounter = cloneable.AdriverPixelEventsCounter;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvStatisticData.AdriverPixelEventsCounter";
            }
        });
        // Boolean entries use FieldInfoBoolean and a one-byte parcel encoding, unlike the int
        // entries above and below.
        map.put("Is100PercentSent", new JacksonJsoner.FieldInfoBoolean<AdvStatisticData>() {
            @Override
            public void read(AdvStatisticData object, JsonParser parser, JsonNode node) throws IOException {
                object.Is100PercentSent = JacksonJsoner.tryParseBoolean(parser);
            }

            @Override
            public void read(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                // Only the byte 1 reads as true; any other value, such as 0 or 2, reads as false.
                // This matches write, which emits only 0 or 1.
                object.Is100PercentSent = parcel.readByte() == 1;
            }

            @Override
            public void write(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                // The conditional gives 1 for true and 0 for false, and the cast narrows that int
                // to a byte, so each flag costs exactly one byte in the parcel.
                parcel.writeByte((byte) (object.Is100PercentSent ? 1 : 0));
            }

            @Override
            public void clone(AdvStatisticData object, AdvStatisticData cloneable) {
                // Assignment copies the primitive value, so the two objects' flags stay
                // independent once copied.
                object.Is100PercentSent = cloneable.Is100PercentSent;
            }

            @Override
            public String getName() {
                // Returns the qualified field path, which for this class matches the JSON key
                // after the last dot.
                return "ru.valvonex.models.adv.AdvStatisticData.Is100PercentSent";
            }
        });
        // Same one-byte encoding as Is100PercentSent; the flags are separate fields, and nothing
        // here ties Is25PercentSent to Is50PercentSent or Is75PercentSent or sets them in any
        // order.
        map.put("Is25PercentSent", new JacksonJsoner.FieldInfoBoolean<AdvStatisticData>() {
            @Override
            public void read(AdvStatisticData object, JsonParser parser, JsonNode node) throws IOException {
                object.Is25PercentSent = JacksonJsoner.tryParseBoolean(parser);
            }

            @Override
            public void read(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                object.Is25PercentSent = parcel.readByte() == 1;
            }

            @Override
            public void write(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeByte((byte) (object.Is25PercentSent ? 1 : 0));
            }

            @Override
            public void clone(AdvStatisticData object, AdvStatisticData cloneable) {
                object.Is25PercentSent = cloneable.Is25PercentSent;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvStatisticData.Is25PercentSent";
            }
        });
        // Encoded, read and copied exactly like Is25PercentSent; only the target field differs.
        map.put("Is50PercentSent", new JacksonJsoner.FieldInfoBoolean<AdvStatisticData>() {
            @Override
            public void read(AdvStatisticData object, JsonParser parser, JsonNode node) throws IOException {
                object.Is50PercentSent = JacksonJsoner.tryParseBoolean(parser);
            }

            @Override
            public void read(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                object.Is50PercentSent = parcel.readByte() == 1;
            }

            @Override
            public void write(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeByte((byte) (object.Is50PercentSent ? 1 : 0));
            }

            @Override
            public void clone(AdvStatisticData object, AdvStatisticData cloneable) {
                object.Is50PercentSent = cloneable.Is50PercentSent;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvStatisticData.Is50PercentSent";
            }
        });
        // Same byte encoding: writing true then reading gives back true, and reading a byte of 0
        // gives false.
        map.put("Is75PercentSent", new JacksonJsoner.FieldInfoBoolean<AdvStatisticData>() {
            @Override
            public void read(AdvStatisticData object, JsonParser parser, JsonNode node) throws IOException {
                object.Is75PercentSent = JacksonJsoner.tryParseBoolean(parser);
            }

            @Override
            public void read(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                object.Is75PercentSent = parcel.readByte() == 1;
            }

            @Override
            public void write(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeByte((byte) (object.Is75PercentSent ? 1 : 0));
            }

            @Override
            public void clone(AdvStatisticData object, AdvStatisticData cloneable) {
                object.Is75PercentSent = cloneable.Is75PercentSent;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvStatisticData.Is75PercentSent";
            }
        });
        // Like the percentage flags, this one goes through the parcel as a 0 or 1 byte and is
        // copied by value.
        map.put("IsAdvWatchedSent", new JacksonJsoner.FieldInfoBoolean<AdvStatisticData>() {
            @Override
            public void read(AdvStatisticData object, JsonParser parser, JsonNode node) throws IOException {
                object.IsAdvWatchedSent = JacksonJsoner.tryParseBoolean(parser);
            }

            @Override
            public void read(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                object.IsAdvWatchedSent = parcel.readByte() == 1;
            }

            @Override
            public void write(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeByte((byte) (object.IsAdvWatchedSent ? 1 : 0));
            }

            @Override
            public void clone(AdvStatisticData object, AdvStatisticData cloneable) {
                object.IsAdvWatchedSent = cloneable.IsAdvWatchedSent;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvStatisticData.IsAdvWatchedSent";
            }
        });
        // Follows the same pattern; a JSON value reaches the field only through tryParseBoolean,
        // never through the byte path.
        map.put("IsFinishSent", new JacksonJsoner.FieldInfoBoolean<AdvStatisticData>() {
            @Override
            public void read(AdvStatisticData object, JsonParser parser, JsonNode node) throws IOException {
                object.IsFinishSent = JacksonJsoner.tryParseBoolean(parser);
            }

            @Override
            public void read(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                object.IsFinishSent = parcel.readByte() == 1;
            }

            @Override
            public void write(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeByte((byte) (object.IsFinishSent ? 1 : 0));
            }

            @Override
            public void clone(AdvStatisticData object, AdvStatisticData cloneable) {
                object.IsFinishSent = cloneable.IsFinishSent;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvStatisticData.IsFinishSent";
            }
        });
        // Last boolean entry; its parcel byte is written and read in the same way as the six flags
        // above it.
        map.put("IsStartSent", new JacksonJsoner.FieldInfoBoolean<AdvStatisticData>() {
            @Override
            public void read(AdvStatisticData object, JsonParser parser, JsonNode node) throws IOException {
                object.IsStartSent = JacksonJsoner.tryParseBoolean(parser);
            }

            @Override
            public void read(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                object.IsStartSent = parcel.readByte() == 1;
            }

            @Override
            public void write(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeByte((byte) (object.IsStartSent ? 1 : 0));
            }

            @Override
            public void clone(AdvStatisticData object, AdvStatisticData cloneable) {
                object.IsStartSent = cloneable.IsStartSent;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvStatisticData.IsStartSent";
            }
        });
        // LastSec and SecCount below are ints handled like AdriverPixelEventsCounter; the parcel
        // path applies no range check, so a written value of -5 is read back as -5.
        map.put("LastSec", new JacksonJsoner.FieldInfoInt<AdvStatisticData>() {
            @Override
            public void read(AdvStatisticData object, JsonParser parser, JsonNode node) throws IOException {
                object.LastSec = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                object.LastSec = parcel.readInt();
            }

            @Override
            public void write(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.LastSec);
            }

            @Override
            public void clone(AdvStatisticData object, AdvStatisticData cloneable) {
                object.LastSec = cloneable.LastSec;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvStatisticData.LastSec";
            }
        });
        // Same int handling as LastSec; the parcel stores it as one int and clone copies the
        // primitive.
        map.put("SecCount", new JacksonJsoner.FieldInfoInt<AdvStatisticData>() {
            @Override
            public void read(AdvStatisticData object, JsonParser parser, JsonNode node) throws IOException {
                object.SecCount = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                object.SecCount = parcel.readInt();
            }

            @Override
            public void write(AdvStatisticData object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.SecCount);
            }

            @Override
            public void clone(AdvStatisticData object, AdvStatisticData cloneable) {
                object.SecCount = cloneable.SecCount;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvStatisticData.SecCount";
            }
        });
    }

    /**
     * Returns a fixed constant held in this class; nothing here reads it, and it is not derived
     * from the ten entries registered in fill.
     */
    @Override
    public int getCurrentVersion() {
        return -1123634695;
    }
}
