/*
 * Decides whether the MRAID ad path may be used, based on a process-wide switch, the cast
 * connection state and the server's version flags.
 */
package ru.valvonex.player.adv;

import androidx.annotation.NonNull;

import ru.valvonex.models.VersionInfo;
import ru.valvonex.player.cast.RemoteDeviceController;

public class MraidUtils {

    private static boolean isMraidSupported = true;

    public static boolean needMraid(VersionInfo versionInfo, @NonNull RemoteDeviceController remoteDeviceController) {
        return !isMraidDisabled(versionInfo, remoteDeviceController);
    }

    private static boolean isMraidDisabled(VersionInfo versionInfo, @NonNull RemoteDeviceController remoteDeviceController) {
        // Any one condition disables MRAID: the static switch is off, a remote device is
        // connected, version info is missing, or enable_mraid is false; the null check comes
        // before the field is read.
        return !isMraidSupported || remoteDeviceController.hasConnectedDevice() || versionInfo == null || !versionInfo.enable_mraid;
    }

    public static void setMraidSupported(boolean isMraidSupported) {
        MraidUtils.isMraidSupported = isMraidSupported;
    }

}
