/*
 * A single enum instance keeps the content id, watch id and content format of the current
 * playback, as the player sets them. Both static methods read these values: one writes them with
 * device details into the Crashlytics log, and the other attaches them to an Answers custom event
 * for a player error. The fields are volatile, so values set on one thread appear in reports made
 * on another.
 */
package ru.valvonex.logging;

import android.content.Context;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Map;

import ru.valvonex.player.error.PlayerError;

/**
 * Device and playback parameters that go with crash reports, and player errors sent as
 * analytics events.
 */
public enum DeviceParametersLogger {
    INSTANCE;

    private static final String EVENT_PLAYER_ERROR = "player_error";

    /**
     * Null until set, so a report made before playback carries nulls.
     */
    private volatile String mLastContentId;
    private volatile String mWatchId;
    private volatile String mLastContentFormat;

    public void setLastContentId(final String contentId) {
        mLastContentId = contentId;
    }

    public void setWatchId(final String watchId) {
        mWatchId = watchId;
    }

    public void setLastContentFormat(final String contentFormat) {
        mLastContentFormat = contentFormat;
    }

    public static void writeCrashlyticsDeviceParameters(final Context context) {
        Crashlytics.log("package=" + (context != null ? context.getPackageName() : null));
        Crashlytics.log("device=" + Build.MANUFACTURER + " " + Build.MODEL);
        Crashlytics.log("android=" + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
        Crashlytics.log("cpu_abi=" + Build.CPU_ABI);
        // String concatenation prints an unset value as the text "null", giving for example
        // "watch_id=null".
        Crashlytics.log("last_content_id=" + INSTANCE.mLastContentId);
        Crashlytics.log("watch_id=" + INSTANCE.mWatchId);
        Crashlytics.log("last_content_format=" + INSTANCE.mLastContentFormat);
    }

    /**
     * info holds the player's own details of the error; they are added as they are.
     */
    public static void logPlayerErrorToFabric(final PlayerError playerError, final Map<String, String> info,
                                              final int appVersion, final int subsite, final String sessionId) {
        final CustomEvent event = new CustomEvent(EVENT_PLAYER_ERROR);
        // A missing error Type sends a null type, but playerError itself must not be null because
        // its fields are read directly.
        event.putCustomAttribute("type", playerError.Type != null ? playerError.Type.Text : null);
        event.putCustomAttribute("id", String.valueOf(playerError.Id));
        event.putCustomAttribute("app_version", String.valueOf(appVersion));
        event.putCustomAttribute("subsite", String.valueOf(subsite));
        event.putCustomAttribute("session_id", sessionId);
        event.putCustomAttribute("content_id", INSTANCE.mLastContentId);
        event.putCustomAttribute("content_format", INSTANCE.mLastContentFormat);
        // The info entries are put after the fixed attributes, and a null info map adds nothing.
        if (info != null) {
            for (Map.Entry<String, String> entry : info.entrySet()) {
                event.putCustomAttribute(entry.getKey(), entry.getValue());
            }
        }
        Answers.getInstance().logCustom(event);
    }
}
