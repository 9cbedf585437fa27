/*
 * Receives volume key up and down presses forwarded to the player view.
 */
package ru.valvonex.player.view;

public interface IVolumePlayerView {
    void onVolumeKeyUp();
    void onVolumeKeyDown();
}
