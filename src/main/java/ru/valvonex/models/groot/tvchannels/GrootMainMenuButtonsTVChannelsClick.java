/*
 * Builds the main_menubuttons_click event from page and block alone; unlike the other channel
 * events, no channel id is attached.
 */
package ru.valvonex.models.groot.tvchannels;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootMainMenuButtonsTVChannelsClick extends BaseGrootTrackData {
    public GrootMainMenuButtonsTVChannelsClick(int page, int block) {
        super("main_menubuttons_click", page, block);

    }
}
