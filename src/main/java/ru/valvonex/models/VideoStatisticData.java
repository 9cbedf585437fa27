/*
 * Holds four sent-flags and two integer second counters as volatile @Value fields; volatile makes
 * a write from one thread visible to later reads on another thread.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

/**
 * Which video statistics events were already sent for the current playback.
 */
public final class VideoStatisticData extends BaseValue {

    @Value
    public volatile boolean IsVideoStartSent = false;
    @Value
    public volatile boolean IsVideoWatchedSent = false;
    @Value
    public volatile boolean IsVideoFinishSent = false;
    @Value
    public volatile boolean IsCpaViewActionSent = false;

    @Value
    public volatile int SecCount = 0;
    @Value
    public volatile int LastSec = 0;
}
