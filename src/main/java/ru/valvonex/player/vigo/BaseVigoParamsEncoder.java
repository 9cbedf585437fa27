/*
 * Turns a raw parameter string into a "name=encoded" query fragment for each of four groups
 * (network, content, event and stats). Every public method joins a group name supplied by the
 * subclass to the output of the subclass's encodeParams with "=".
 */
package ru.valvonex.player.vigo;

public abstract class BaseVigoParamsEncoder implements VigoParamsEncoder {

    @Override
    public String encodeNetworkParams(final String params) throws Exception {
        return getNetworkParamsName() + "=" + encodeParams(params);
    }

    @Override
    public String encodeContentParams(final String params) throws Exception {
        return getContentParamsName() + "=" + encodeParams(params);
    }

    @Override
    public String encodeEventParams(final String params) throws Exception {
        return getEventParamsName() + "=" + encodeParams(params);
    }

    @Override
    public String encodeStatsParams(final String params) throws Exception {
        return getStatsParamsName() + "=" + encodeParams(params);
    }

    /**
     * All four groups share this method, so any exception it throws reaches the caller of the
     * encode method unchanged.
     */
    protected abstract String encodeParams(String params) throws Exception;

    protected abstract String getNetworkParamsName();

    protected abstract String getContentParamsName();

    protected abstract String getEventParamsName();

    protected abstract String getStatsParamsName();
}
