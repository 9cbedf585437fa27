/*
 * Maps season numbers to SeasonExtraInfo objects. The JSON read takes every key that parses as an
 * integer, and the JSON write emits nothing. The Serializable path stores the whole map as one
 * JSON string under a single key and rebuilds it on read. clone deep-copies each entry through
 * Copier.
 */
package ru.valvonex.models;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.CustomSerializable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.mapping.Jsoner;
import ru.valvonex.mapping.SerializableReader;
import ru.valvonex.mapping.SerializableWriter;
import ru.valvonex.models.content.SeasonExtraInfo;
import ru.valvonex.utils.ParseUtils;

public final class SeasonsExtraInfoMap extends BaseValue<SeasonsExtraInfoMap> implements CustomJsonable, CustomSerializable {
    private final static String SEASONS_EXTRA_INFO = "seasons_extra_info";
    /**
     * A HashMap, so iteration order is unspecified, and setting an existing season number replaces
     * its previous entry.
     */
    private final Map<Integer, SeasonExtraInfo> mSeasonExtraInfoMap = new HashMap<>();

    @Nullable
    public Set<Map.Entry<Integer, SeasonExtraInfo>> getSeasonExtraInfoEntrySet(){
        return mSeasonExtraInfoMap.entrySet();
    }

    @Nullable
    public SeasonExtraInfo getSeasonExtraInfo(final int seasonNum){
        return mSeasonExtraInfoMap.get(seasonNum);
    }

    public void setSeasonExtraInfo(final int seasonNum, final SeasonExtraInfo seasonExtraInfo){
        mSeasonExtraInfoMap.put(seasonNum, seasonExtraInfo);
    }

    public int size(){
        return mSeasonExtraInfoMap.size();
    }

    public boolean isEnabledDownload() {
        // True as soon as any season allows download; an empty map gives false.
        for (final SeasonExtraInfo info : mSeasonExtraInfoMap.values()) {
            if (info.isEnableDownload()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void read(final JsonableReader reader) throws IOException {
        // Keys that do not parse as integers are ignored; numeric keys are added to the map
        // without clearing entries already there.
        for (final String key : reader) {
            final Integer seasonNum = ParseUtils.tryParseInt(key);
            if (seasonNum != null) {
                final SeasonExtraInfo seasonExtraInfo = reader.readObject(key, SeasonExtraInfo.class);
                mSeasonExtraInfoMap.put(seasonNum, seasonExtraInfo);
            }
        }
    }

    @Override
    public void read(final SerializableReader reader) {
        try {
            // The existing entries are cleared only when the stored string parses into a map; on a
            // JSONException the map is left as it was.
            final String strize = reader.readString(SEASONS_EXTRA_INFO);
            final Map<Object, Object> seasonsExtraInfoMap = Jsoner.readMap(new JSONObject(strize));
            if (seasonsExtraInfoMap != null) {
                mSeasonExtraInfoMap.clear();
                for (final Map.Entry<Object, Object> entry : seasonsExtraInfoMap.entrySet()) {
                    final String key = entry.getKey().toString();
                    final int seasonNum = ParseUtils.tryParseInt(key);
                    final SeasonExtraInfo seasonExtraInfo = Jsoner.read(entry.getValue().toString(), SeasonExtraInfo.class);
                    mSeasonExtraInfoMap.put(seasonNum, seasonExtraInfo);
                }
            }
        } catch (final JSONException e) {
            // Do nothing
        }
    }

    @Override
    public void write(final JsonableWriter writer) throws JSONException {
        // Do nothing
    }

    @Override
    public void write(final SerializableWriter writer) {
        try {
            // The whole map becomes one JSON string under SEASONS_EXTRA_INFO, the key that the
            // Serializable read expects.
            writer.writeString(SEASONS_EXTRA_INFO, Jsoner.writeMap(mSeasonExtraInfoMap, false).toString());
        } catch (final JSONException e) {
            // Do nothing
        }
    }

    @Override
    public void clone(final SeasonsExtraInfoMap in) {
        super.clone(in);
        for (final Map.Entry<Integer, SeasonExtraInfo> entry : in.mSeasonExtraInfoMap.entrySet()) {
            final SeasonExtraInfo info = Copier.cloneObject(entry.getValue(), SeasonExtraInfo.class);
            mSeasonExtraInfoMap.put(entry.getKey(), info);
        }
    }
}
