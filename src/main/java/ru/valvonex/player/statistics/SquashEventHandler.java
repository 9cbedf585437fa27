/*
 * The first argument is the earlier event that stays, the second the newer one folded into it.
 */
package ru.valvonex.player.statistics;

/**
 * Told when a buffering event has been merged into the event kept before it.
 */
interface SquashEventHandler {
    void onSquash(DelayedFilterStatistics.PendingEvent oldEvent, DelayedFilterStatistics.PendingEvent newEvent);
}
