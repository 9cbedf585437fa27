/*
 * Holds the id of the channel a message action opens; the value is stored without any check.
 */
package com.brimevo.divantv.api.message_actions;

/**
 * Opens one channel; -1 when the message gave no id.
 */
public class ChannelsInfoAction extends BaseAction {
    int channelId;

    public ChannelsInfoAction(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }
}
