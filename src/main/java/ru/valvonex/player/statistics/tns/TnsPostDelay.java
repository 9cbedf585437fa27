/*
 * Single-method callback with no arguments and no result; each tick only signals.
 */
package ru.valvonex.player.statistics.tns;

/**
 * Called by TnsTimer on each of its ticks.
 */
public interface TnsPostDelay {
    void onPostDelayed();
}
