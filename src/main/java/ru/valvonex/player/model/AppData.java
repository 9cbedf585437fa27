/*
 * Holds device and version values for the app, each a public field marked with the project's Value
 * annotation.
 */
package ru.valvonex.player.model;

import ru.valvonex.models.VersionInfo;
import ru.valvonex.processor.Value;

public final class AppData {
    @Value
    public String deviceId;
    @Value
    public VersionInfo versionInfo;
    @Value
    public int appVersion;
    @Value
    public int baseAppVersion;
    @Value
    public int castAppVersion;
    @Value
    public int castSubsite;
}
