/*
 * Builds the network status request URL: after the common parameters it adds the device's
 * received-byte counter, then one repeated entry for each quality or each bitrate the caller
 * lists. Each public constructor sets at most one of the two lists, and prepareCustomParams checks
 * qualities first.
 */
package ru.valvonex.player.vigo;

import android.net.TrafficStats;

import java.util.Collection;

import ru.valvonex.models.vigo.VigoQuality;

public class NetworkStatusVigoRequestBuilder extends BaseVigoRequestBuilder {

    private static final String NETWORK_STATUS_URL = API_URL + "network_status";

    private static final String PARAM_BYTES = "bytes";
    private static final String PARAM_QUALITY = "quality";
    private static final String PARAM_BITRATE = "bitrate";

    private final VigoQuality[] mAvailableQualities;
    private final int[] mAvailableBitrates;

    private NetworkStatusVigoRequestBuilder(final VigoParamsEncoder paramsEncoder,
                                            final VigoQuality[] availableQualities, final int[] availableBitrates) {
        super(paramsEncoder);

        mAvailableQualities = availableQualities;
        mAvailableBitrates = availableBitrates;
    }

    public NetworkStatusVigoRequestBuilder(final VigoParamsEncoder paramsEncoder) {
        this(paramsEncoder, null, null);
    }

    public NetworkStatusVigoRequestBuilder(final VigoParamsEncoder paramsEncoder, final VigoQuality... availableQualities) {
        this(paramsEncoder, availableQualities, null);
    }

    public NetworkStatusVigoRequestBuilder(final VigoParamsEncoder paramsEncoder, final Collection<VigoQuality> availableQualities) {
        // A null collection throws NullPointerException here. The collection is copied into an
        // array at construction, so later changes to it are not sent.
        this(paramsEncoder, availableQualities.toArray(new VigoQuality[availableQualities.size()]));
    }

    public NetworkStatusVigoRequestBuilder(final VigoParamsEncoder paramsEncoder, final int... availableBitrates) {
        this(paramsEncoder, null, availableBitrates);
    }

    @Override
    protected void prepareCustomParams(final StringBuilder sb) {
        // returns RX bytes since system boot
        addParam(sb, PARAM_BYTES, TrafficStats.getTotalRxBytes(), "&");

        // Each element adds its own pair, so bitrates 800 and 1500 give
        // "&bitrate=800&bitrate=1500"; qualities are written through their toString, and a null
        // quality element is skipped.
        if (mAvailableQualities != null) {
            for (final VigoQuality quality : mAvailableQualities) {
                addParam(sb, PARAM_QUALITY, quality, "&");
            }
        } else if (mAvailableBitrates != null) {
            for (final int bitrate : mAvailableBitrates) {
                addParam(sb, PARAM_BITRATE, bitrate, "&");
            }
        }
    }

    @Override
    protected String getRequestUrl() {
        return NETWORK_STATUS_URL;
    }
}
