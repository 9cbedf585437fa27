/*
 * Builds the main_channels_click event, storing the chosen channel's numeric id as channel_id
 * alongside page and block.
 */
package ru.valvonex.models.groot.tvchannels;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootMainTVChannelsClick extends BaseGrootTrackData {
    public GrootMainTVChannelsClick(int page, int block, int idTVChannel) {
        super("main_channels_click", page, block);
        putPropsParam("channel_id", idTVChannel);
    }
}
