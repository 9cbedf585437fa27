/*
 * Builds the channels_click event; same shape as the main-screen channel event, differing only in
 * the event name.
 */
package ru.valvonex.models.groot.tvchannels;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootTVChannelsClick extends BaseGrootTrackData {
    public GrootTVChannelsClick(int page, int block, int idTVChannel) {
        super("channels_click", page, block);
        putPropsParam("channel_id", idTVChannel);
    }
}
