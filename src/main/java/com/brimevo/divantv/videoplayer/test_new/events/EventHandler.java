package com.brimevo.divantv.videoplayer.test_new.events;

/**
 * Интерфейс для взаимодействия определенных систем мониторинга просмотра
 */

public interface EventHandler {

    /**
     * Called when playback pauses; implementations report the current position to their monitoring
     * service.
     */
    void handlePause();

    void handlePlaying();

    void handleRewinding();

    /**
     * Marks the end of viewing; after it an implementation may stop sending any further events.
     */
    void handleFinishViewing();

    void close();
}
