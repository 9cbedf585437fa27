/*
 * One method per parameter group, so each group is encoded and named on its own; any encoding
 * failure is thrown to the caller.
 */
package ru.valvonex.player.vigo;

/**
 * Turns one group of request parameters into a ready "name=payload" query part.
 */
public interface VigoParamsEncoder {
    String encodeNetworkParams(String params) throws Exception;

    String encodeContentParams(String params) throws Exception;

    String encodeEventParams(String params) throws Exception;

    String encodeStatsParams(String params) throws Exception;
}
