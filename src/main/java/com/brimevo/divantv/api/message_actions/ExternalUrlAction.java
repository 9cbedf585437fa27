/*
 * Holds the address a message action opens, stored as given.
 */
package com.brimevo.divantv.api.message_actions;

/**
 * Opens an address outside the app.
 */
public class ExternalUrlAction extends BaseAction {
    String url;

    public ExternalUrlAction(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
