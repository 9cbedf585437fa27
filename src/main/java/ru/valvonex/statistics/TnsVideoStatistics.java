/*
 * Declares video statistics that take playback ticks in seconds from start and a final watched
 * report.
 */
package ru.valvonex.statistics;

import ru.valvonex.models.rpc.RpcContext;

public interface TnsVideoStatistics {

    void tick(int secondsFromStart);

    void sendVideoWatched(RpcContext rpcContext, int fromStart, boolean isDownloaded, int totalPlayedMills, int duration, String contentFormat);
}
