/*
 * Returns a WidevineDrmInitializer when the url's contentFormat is a Widevine or adaptive Widevine
 * format, passing context, app version, content id, session and device id straight through; a null
 * url or any other format gives null.
 */
package ru.valvonex.player.adapter.drm;

import android.content.Context;

import ru.valvonex.models.files.VideoUrl;
import ru.valvonex.models.format.MediaFormat;

/**
 * Picks the DRM initializer for a url's content format; formats that need none get null.
 */
public class DrmInitializerFactory {

    public static DrmInitializer getInitializerByType(Context context, int appVersion, int contentId, VideoUrl videoUrl, String session, String deviceId) {
        if (videoUrl != null && (MediaFormat.isWidevine(videoUrl.contentFormat) || MediaFormat.isWidevineAdaptive(videoUrl.contentFormat))) {
            return new WidevineDrmInitializer(context, appVersion, contentId, session, deviceId);
        }
        return null;
    }
}
