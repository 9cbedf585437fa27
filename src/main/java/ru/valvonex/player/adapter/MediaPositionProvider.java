/*
 * Source of position and duration; -1 constants mark invalid values.
 */
package ru.valvonex.player.adapter;

public interface MediaPositionProvider {
    int INVALID_POSITION = -1;
    int INVALID_DURATION = -1;

    int getCurrentPosition();

    int getDuration();
}
