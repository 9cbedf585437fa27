/*
 * Implements every session call as a no-op, so callers can drive it exactly like a real session
 * without checking whether monitoring is on.
 */
package ru.valvonex.player.vigo;

/**
 * Session used when VIGO is off or not wanted: it reports nothing.
 */
public class FakeVigoPlaybackSession implements VigoPlaybackSession {
    @Override
    public void play(int position) {
    }

    @Override
    public void play() {
    }

    @Override
    public void stop(int position) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause(int position) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void seekTo(int position) {
    }

    @Override
    public void startBuffering() {
    }

    @Override
    public void endBuffering() {
    }

    /**
     * Percentages are ignored too; no range is checked.
     */
    @Override
    public void setBufferPercentage(int percentage) {
    }
}
