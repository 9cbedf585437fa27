/*
 * Maps the five boolean flags and one string array of a PlayerSettings to JSON keys, registering
 * for each a handler that parses it from JSON, moves it through a Parcel and copies it between
 * instances. fill loads these handlers into the caller's map under the JSON names, which here
 * match the field names exactly. Booleans travel through the Parcel as a single byte, and the
 * string array uses the string-array helpers of Serializer rather than the generic readArray and
 * writeArray that PersonsPack uses for its Person array. create and createArray supply the
 * PlayerSettings instances and arrays the handlers fill.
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
import ru.valvonex.models.player.settings.PlayerSettings;

public final class PlayerSettingsObjectMap extends ObjectMap<String, IFieldInfo> {

    /**
     * The clazz argument is ignored, and the result is always a fresh PlayerSettings holding
     * whatever defaults its constructor and field initialisers give.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new PlayerSettings();
    }

    /**
     * The returned array holds size null slots, and a negative size throws
     * NegativeArraySizeException.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[])new PlayerSettings[size];
    }

    @Override
    public void fill(Map map) {
        // All five boolean handlers below follow one pattern, so any change to the byte encoding
        // must be made in each of them, in both read and write.
        map.put("DisableFakeBufsFilter", new JacksonJsoner.FieldInfoBoolean<PlayerSettings>() {
            @Override
            public void read(PlayerSettings object, JsonParser parser, JsonNode node) throws IOException {
                object.DisableFakeBufsFilter = JacksonJsoner.tryParseBoolean(parser);
            }
            // Only a stored byte of exactly 1 reads as true; 0, or any other value such as 2,
            // reads as false.
            @Override
            public void read(PlayerSettings object, Parcel parcel) { object.DisableFakeBufsFilter = parcel.readByte() == 1; }
            // Writes 1 for true and 0 for false, the pair that the read above turns back into the
            // same value.
            @Override
            public void write(PlayerSettings object, Parcel parcel) { parcel.writeByte((byte) (object.DisableFakeBufsFilter ? 1 : 0)); }
            // A primitive copy, so no state is shared between to and from afterwards.
            @Override
            public void clone(PlayerSettings to, PlayerSettings from) { to.DisableFakeBufsFilter = from.DisableFakeBufsFilter; }
            @Override
            public String getName() {
                return "ru.valvonex.models.player.settings.PlayerSettings.DisableFakeBufsFilter";
            }
        });
        map.put("IsDefaultMediaplayer", new JacksonJsoner.FieldInfoBoolean<PlayerSettings>() {
            @Override
            public void read(PlayerSettings object, JsonParser parser, JsonNode node) throws IOException {
                object.IsDefaultMediaplayer = JacksonJsoner.tryParseBoolean(parser);
            }
            @Override
            public void read(PlayerSettings object, Parcel parcel) { object.IsDefaultMediaplayer = parcel.readByte() == 1; }
            @Override
            public void write(PlayerSettings object, Parcel parcel) { parcel.writeByte((byte) (object.IsDefaultMediaplayer ? 1 : 0)); }
            @Override
            public void clone(PlayerSettings to, PlayerSettings from) { to.IsDefaultMediaplayer = from.IsDefaultMediaplayer; }
            @Override
            public String getName() {
                return "ru.valvonex.models.player.settings.PlayerSettings.IsDefaultMediaplayer";
            }
        });
        map.put("IsExoplayerEnabled", new JacksonJsoner.FieldInfoBoolean<PlayerSettings>() {
            @Override
            public void read(PlayerSettings object, JsonParser parser, JsonNode node) throws IOException {
                object.IsExoplayerEnabled = JacksonJsoner.tryParseBoolean(parser);
            }
            @Override
            public void read(PlayerSettings object, Parcel parcel) { object.IsExoplayerEnabled = parcel.readByte() == 1; }
            @Override
            public void write(PlayerSettings object, Parcel parcel) { parcel.writeByte((byte) (object.IsExoplayerEnabled ? 1 : 0)); }
            @Override
            public void clone(PlayerSettings to, PlayerSettings from) { to.IsExoplayerEnabled = from.IsExoplayerEnabled; }
            @Override
            public String getName() {
                return "ru.valvonex.models.player.settings.PlayerSettings.IsExoplayerEnabled";
            }
        });
        map.put("IsUhdEnabled", new JacksonJsoner.FieldInfoBoolean<PlayerSettings>() {
            @Override
            public void read(PlayerSettings object, JsonParser parser, JsonNode node) throws IOException {
                object.IsUhdEnabled = JacksonJsoner.tryParseBoolean(parser);
            }
            @Override
            public void read(PlayerSettings object, Parcel parcel) { object.IsUhdEnabled = parcel.readByte() == 1; }
            @Override
            public void write(PlayerSettings object, Parcel parcel) { parcel.writeByte((byte) (object.IsUhdEnabled ? 1 : 0)); }
            @Override
            public void clone(PlayerSettings to, PlayerSettings from) { to.IsUhdEnabled = from.IsUhdEnabled; }
            @Override
            public String getName() {
                return "ru.valvonex.models.player.settings.PlayerSettings.IsUhdEnabled";
            }
        });
        map.put("IsWidevineSupported", new JacksonJsoner.FieldInfoBoolean<PlayerSettings>() {
            @Override
            public void read(PlayerSettings object, JsonParser parser, JsonNode node) throws IOException {
                object.IsWidevineSupported = JacksonJsoner.tryParseBoolean(parser);
            }
            @Override
            public void read(PlayerSettings object, Parcel parcel) { object.IsWidevineSupported = parcel.readByte() == 1; }
            @Override
            public void write(PlayerSettings object, Parcel parcel) { parcel.writeByte((byte) (object.IsWidevineSupported ? 1 : 0)); }
            @Override
            public void clone(PlayerSettings to, PlayerSettings from) { to.IsWidevineSupported = from.IsWidevineSupported; }
            @Override
            public String getName() {
                return "ru.valvonex.models.player.settings.PlayerSettings.IsWidevineSupported";
            }
        });
        map.put("mEnabledFormats", new JacksonJsoner.FieldInfo<PlayerSettings,String[]>() {
            @Override
            public void read(PlayerSettings object, JsonParser parser, JsonNode node) throws IOException {
                // The zero-length String[] makes toArray return a String[] sized to the parsed
                // elements, which matches the type of the field.
                object.mEnabledFormats = JacksonJsoner.readArray(parser, node, String.class).toArray(new String[0]);
            }
            @Override
            public void read(PlayerSettings object, Parcel parcel) {
                object.mEnabledFormats = Serializer.readStringArray(parcel);
            }
            @Override
            public void write(PlayerSettings object, Parcel parcel) {
                Serializer.writeStringArray(parcel, object.mEnabledFormats);
            }
            @Override
            public void clone(PlayerSettings to, PlayerSettings from) {
                // Goes through Copier.cloneArray, as the persons array does in
                // PersonsPackObjectMap, rather than assigning the reference the way the String
                // fields of PixelAudit are copied.
                to.mEnabledFormats = Copier.cloneArray(from.mEnabledFormats, String.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.player.settings.PlayerSettings.mEnabledFormats";
            }
        });
    }

    /**
     * Hard-coded, and each of the three maps returns its own different constant.
     */
    @Override
    public int getCurrentVersion() {
        return -1747785553;
    }
}
