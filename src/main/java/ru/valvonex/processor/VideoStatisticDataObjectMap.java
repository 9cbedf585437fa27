/*
 * Builds and fills VideoStatisticData objects, mapping four boolean flags and two int counters.
 * Each key in fill equals its field name. Each handler reads its field from JSON or a Parcel into
 * an object the caller already created, writes it to a Parcel, and copies it between instances.
 * Booleans travel in a Parcel as one byte, and ints go through readInt and writeInt.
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
import ru.valvonex.models.VideoStatisticData;

public final class VideoStatisticDataObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * clazz is not consulted, so the result is always a new VideoStatisticData, cast to T without
     * a check.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new VideoStatisticData();
    }

    /**
     * Returns size null slots, and a size of 0 gives an empty array.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new VideoStatisticData[size];
    }

    /**
     * Registers six handlers. map.put replaces any handler already stored under the same key, so a
     * key added twice keeps only the later one.
     */
    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // IsCpaViewActionSent reads JSON through JacksonJsoner.tryParseBoolean and travels in a
        // Parcel as a single byte.
        map.put("IsCpaViewActionSent", new JacksonJsoner.FieldInfoBoolean<VideoStatisticData>() {
            @Override
            public void read(VideoStatisticData object, JsonParser jp, JsonNode node) throws IOException {
                object.IsCpaViewActionSent = JacksonJsoner.tryParseBoolean(jp);
            }
            // Only byte 1 reads as true, and 0 or any other value such as 2 reads as false. write
            // below emits exactly 1 or 0, so values it produced always read back unchanged.
            @Override
            public void read(VideoStatisticData object, Parcel parcel) {
                object.IsCpaViewActionSent = parcel.readByte() == 1;
            }
            // The ternary maps true to 1 and false to 0 before narrowing to byte.
            @Override
            public void write(VideoStatisticData object, Parcel parcel) {
                parcel.writeByte((byte) (object.IsCpaViewActionSent ? 1 : 0));
            }
            @Override
            public void clone(VideoStatisticData to, VideoStatisticData from) {
                to.IsCpaViewActionSent = from.IsCpaViewActionSent;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.VideoStatisticData.IsCpaViewActionSent";
            }
        });
        // IsVideoFinishSent uses the same one-byte encoding as IsCpaViewActionSent.
        map.put("IsVideoFinishSent", new JacksonJsoner.FieldInfoBoolean<VideoStatisticData>() {
            @Override
            public void read(VideoStatisticData object, JsonParser jp, JsonNode node) throws IOException {
                object.IsVideoFinishSent = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(VideoStatisticData object, Parcel parcel) {
                object.IsVideoFinishSent = parcel.readByte() == 1;
            }
            @Override
            public void write(VideoStatisticData object, Parcel parcel) {
                parcel.writeByte((byte) (object.IsVideoFinishSent ? 1 : 0));
            }
            @Override
            public void clone(VideoStatisticData to, VideoStatisticData from) {
                to.IsVideoFinishSent = from.IsVideoFinishSent;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.VideoStatisticData.IsVideoFinishSent";
            }
        });
        // IsVideoStartSent uses the same boolean handling.
        map.put("IsVideoStartSent", new JacksonJsoner.FieldInfoBoolean<VideoStatisticData>() {
            @Override
            public void read(VideoStatisticData object, JsonParser jp, JsonNode node) throws IOException {
                object.IsVideoStartSent = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(VideoStatisticData object, Parcel parcel) {
                object.IsVideoStartSent = parcel.readByte() == 1;
            }
            @Override
            public void write(VideoStatisticData object, Parcel parcel) {
                parcel.writeByte((byte) (object.IsVideoStartSent ? 1 : 0));
            }
            @Override
            public void clone(VideoStatisticData to, VideoStatisticData from) {
                to.IsVideoStartSent = from.IsVideoStartSent;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.VideoStatisticData.IsVideoStartSent";
            }
        });
        // IsVideoWatchedSent uses the same boolean handling.
        map.put("IsVideoWatchedSent", new JacksonJsoner.FieldInfoBoolean<VideoStatisticData>() {
            @Override
            public void read(VideoStatisticData object, JsonParser jp, JsonNode node) throws IOException {
                object.IsVideoWatchedSent = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(VideoStatisticData object, Parcel parcel) {
                object.IsVideoWatchedSent = parcel.readByte() == 1;
            }
            @Override
            public void write(VideoStatisticData object, Parcel parcel) {
                parcel.writeByte((byte) (object.IsVideoWatchedSent ? 1 : 0));
            }
            @Override
            public void clone(VideoStatisticData to, VideoStatisticData from) {
                to.IsVideoWatchedSent = from.IsVideoWatchedSent;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.VideoStatisticData.IsVideoWatchedSent";
            }
        });
        // LastSec is an int: tryParseInteger for JSON, and readInt paired with writeInt for the
        // Parcel, so both Parcel calls must change together.
        map.put("LastSec", new JacksonJsoner.FieldInfoInt<VideoStatisticData>() {
            @Override
            public void read(VideoStatisticData object, JsonParser jp, JsonNode node) throws IOException {
                object.LastSec = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(VideoStatisticData object, Parcel parcel) {
                object.LastSec = parcel.readInt();
            }
            @Override
            public void write(VideoStatisticData object, Parcel parcel) {
                parcel.writeInt(object.LastSec);
            }
            // A primitive copy, so the two objects share nothing afterwards.
            @Override
            public void clone(VideoStatisticData to, VideoStatisticData from) {
                to.LastSec = from.LastSec;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.VideoStatisticData.LastSec";
            }
        });
        // SecCount is handled exactly like LastSec.
        map.put("SecCount", new JacksonJsoner.FieldInfoInt<VideoStatisticData>() {
            @Override
            public void read(VideoStatisticData object, JsonParser jp, JsonNode node) throws IOException {
                object.SecCount = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(VideoStatisticData object, Parcel parcel) {
                object.SecCount = parcel.readInt();
            }
            @Override
            public void write(VideoStatisticData object, Parcel parcel) {
                parcel.writeInt(object.SecCount);
            }
            @Override
            public void clone(VideoStatisticData to, VideoStatisticData from) {
                to.SecCount = from.SecCount;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.VideoStatisticData.SecCount";
            }
        });
    }

    /**
     * Fixed version constant, and nothing in this class derives it.
     */
    @Override
    public int getCurrentVersion() {
        return -1493255929;
    }
}
