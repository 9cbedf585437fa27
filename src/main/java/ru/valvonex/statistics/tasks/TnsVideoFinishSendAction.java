/*
 * A TnsEventAction for the video-finish event; it adds only constructors that pass the URL up.
 */
package ru.valvonex.statistics.tasks;

/**
 * Persisted task that loads the TNS video finish URL.
 */
public class TnsVideoFinishSendAction extends TnsEventAction {

    public TnsVideoFinishSendAction() {
    }

    public TnsVideoFinishSendAction(String url) {
        super(url);
    }
}
