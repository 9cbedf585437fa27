/*
 * Holds per-playback ad progress: one-shot flags recording which watched, start, quartile and
 * finish events were already sent, a pixel event counter and two second counters. Every field is
 * volatile, so a write on one thread is visible to reads on another.
 */
package ru.valvonex.models.adv;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class AdvStatisticData extends BaseValue {

    @Value
    public volatile boolean IsAdvWatchedSent = false;
    @Value
    public volatile boolean IsStartSent = false;
    @Value
    public volatile boolean Is25PercentSent = false;
    @Value
    public volatile boolean Is50PercentSent = false;
    @Value
    public volatile boolean Is75PercentSent = false;
    @Value
    public volatile boolean Is100PercentSent = false;
    @Value
    public volatile boolean IsFinishSent = false;
    @Value
    public volatile int AdriverPixelEventsCounter = 0;

    @Value
    public volatile int SecCount = 0;
    @Value
    public volatile int LastSec = 0;
}
