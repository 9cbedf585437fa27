/*
 * Describes network conditions for playback: whether they are supported, how long the status stays
 * valid, and a quality and bitrate. Supported and validity_time are plain mapped keys, while
 * quality and bitrate live in a nested load_info object that the custom read and write hooks
 * handle. Quality travels as the enum ordinal, decoded by VigoQuality.fromIndex and encoded with
 * ordinal().
 */
package ru.valvonex.models.vigo;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class VigoNetworkStatus extends BaseValue implements CustomJsonable {

    private static final String SUPPORTED = "supported";

    @Value(jsonKey = SUPPORTED)
    public boolean supported;

    private static final String VALIDITY_TIME = "validity_time";

    @Value(jsonKey = VALIDITY_TIME)
    public long validity_time = 0;

    @Value
    public VigoQuality quality = VigoQuality.UNKNOWN;

    private static final String QUALITY = "quality";
    private static final String BITRATE = "bitrate";
    private static final String LOAD_INFO = "load_info";

    public VigoNetworkStatus() {
    }

    /**
     * Leaves bitrate and validity_time at 0.
     */
    public VigoNetworkStatus(final boolean supported, final VigoQuality quality) {
        this.supported = supported;
        this.quality = quality;
    }

    @Value
    public int bitrate = 0;

    @Override
    public void read(final JsonableReader _jr) throws IOException {
        final JsonNode loadInfo = _jr.getData().get(LOAD_INFO);
        if (loadInfo != null) {
            final JsonNode qualityNode = loadInfo.get(QUALITY);
            if (null != qualityNode) {
                // When the node is not numeric, asInt falls back to the current quality's ordinal,
                // so a bad value keeps the previous quality. An out-of-range index such as 42
                // becomes UNKNOWN.
                quality = VigoQuality.fromIndex(qualityNode.asInt(quality.ordinal()));
            } else {
                quality = VigoQuality.UNKNOWN;
            }
            final JsonNode bitrateNode = loadInfo.get(BITRATE);
            if (null != bitrateNode) {
                bitrate = bitrateNode.asInt(quality.ordinal());
            } else {
                bitrate= 0;
            }
        } else {
            // Without load_info both values reset, so a reused object does not keep a quality or
            // bitrate from an earlier read.
            quality = VigoQuality.UNKNOWN;
            bitrate = 0;
        }

    }

    @Override
    public void write(final JsonableWriter _jw) throws JSONException {
        // load_info is written only outside AllFields mode. For example, _720p at 3000 gives
        // load_info {quality:5, bitrate:3000}.
        if (!_jw.AllFields) {
            final JSONObject loadInfoData = new JSONObject();
            loadInfoData.put(QUALITY, quality.ordinal());
            loadInfoData.put(BITRATE, bitrate);
            _jw.getData().put(LOAD_INFO, loadInfoData);
        }
    }
}
