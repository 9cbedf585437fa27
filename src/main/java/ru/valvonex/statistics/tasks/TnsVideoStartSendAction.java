/*
 * A TnsEventAction for the video-start event; it adds only constructors that pass the URL up.
 */
package ru.valvonex.statistics.tasks;

/**
 * Persisted task that loads the TNS video start URL.
 */
public class TnsVideoStartSendAction extends TnsEventAction {

    public TnsVideoStartSendAction() {
    }

    public TnsVideoStartSendAction(String url) {
        super(url);
    }
}
