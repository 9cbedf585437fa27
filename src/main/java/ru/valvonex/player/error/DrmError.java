/*
 * Contract for a DRM error that can report the log files tied to it.
 */
package ru.valvonex.player.error;

public interface DrmError {
    String[] getLogFiles();
}
