/*
 * Supplies the player's current playback position as an int, on demand.
 */
package com.brimevo.divantv.videoplayer.test_new.events;

public interface PositionProvider {
    int getCurrentPosition();
}
