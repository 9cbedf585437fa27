/*
 * Lifecycle events of one playback, with overloads that take a position and ones that do not, plus
 * buffering start, end and percentage.
 */
package ru.valvonex.player.vigo;

/**
 * One monitored playback for the VIGO service; positions are in milliseconds.
 */
public interface VigoPlaybackSession {
    void play(int position);

    void play();

    void stop(int position);

    void stop();

    void pause(int position);

    void resume();

    void seekTo(int position);

    void startBuffering();

    void endBuffering();

    void setBufferPercentage(int percentage);
}
