/*
 * Registers field handlers for MediaFile with the mapping framework: create and createArray make
 * empty instances, and fill maps each JSON key to an object that reads the field from Jackson,
 * reads and writes it through a Parcel, copies it between instances and names it. The boolean is
 * stored in a Parcel as one byte, and both strings are interned after reading.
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
import ru.valvonex.models.files.MediaFile;

public final class MediaFileObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> cl) {
        // The requested class is ignored; each call returns a new MediaFile.
        return (T) new MediaFile();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new MediaFile[size];
    }

    @Override
    public int getCurrentVersion() {
        // Fixed constant, independent of the fields registered below.
        return 2134232818;
    }

    @Override
    public void fill(Map map) {
        map.put("isLocal", new JacksonJsoner.FieldInfoBoolean<MediaFile>() {
            @Override
            public void read(MediaFile object, JsonParser jp, JsonNode root) throws IOException {
                object.isLocal = JacksonJsoner.tryParseBoolean(jp);
            }

            @Override
            public void read(MediaFile object, Parcel in) {
                // Only a byte equal to 1 reads as true; 0 and any other value, say 2, read as
                // false.
                object.isLocal = in.readByte() == 1;
            }

            @Override
            public void write(MediaFile object, Parcel out) {
                // true is written as 1 and false as 0, matching the read above.
                out.writeByte(object.isLocal ? (byte) 1 : (byte) 0);
            }

            @Override
            public void clone(MediaFile object, MediaFile in) {
                object.isLocal = in.isLocal;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.files.MediaFile.isLocal";
            }
        });
        map.put("mdrm_asset_id", new JacksonJsoner.FieldInfo<MediaFile, String>() {
            @Override
            public void read(MediaFile object, JsonParser jp, JsonNode root) throws IOException {
                // getValueAsString may yield null, for example on a JSON null, so interning
                // happens only for non-null text.
                object.mdrm_asset_id = jp.getValueAsString();
                if (object.mdrm_asset_id != null) {
                    object.mdrm_asset_id = object.mdrm_asset_id.intern();
                }
            }

            @Override
            public void read(MediaFile object, Parcel in) {
                // Parcel strings are interned under the same null guard.
                object.mdrm_asset_id = in.readString();
                if (object.mdrm_asset_id != null) {
                    object.mdrm_asset_id = object.mdrm_asset_id.intern();
                }
            }

            @Override
            public void write(MediaFile object, Parcel out) {
                out.writeString(object.mdrm_asset_id);
            }

            @Override
            public void clone(MediaFile object, MediaFile in) {
                // Sharing the reference is enough for an immutable, already interned String.
                object.mdrm_asset_id = in.mdrm_asset_id;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.files.MediaFile.mdrm_asset_id";
            }
        });
        map.put("sessionId", new JacksonJsoner.FieldInfo<MediaFile, String>() {
            @Override
            public void read(MediaFile object, JsonParser jp, JsonNode root) throws IOException {
                // JSON read follows the mdrm_asset_id pattern.
                object.sessionId = jp.getValueAsString();
                if (object.sessionId != null) {
                    object.sessionId = object.sessionId.intern();
                }
            }

            @Override
            public void read(MediaFile object, Parcel in) {
                // Same guard and interning as mdrm_asset_id on the Parcel path.
                object.sessionId = in.readString();
                if (object.sessionId != null) {
                    object.sessionId = object.sessionId.intern();
                }
            }

            @Override
            public void write(MediaFile object, Parcel out) {
                out.writeString(object.sessionId);
            }

            @Override
            public void clone(MediaFile object, MediaFile in) {
                object.sessionId = in.sessionId;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.files.MediaFile.sessionId";
            }
        });

    }
}
