/*
 * A ContentFile with a DRM asset id, a lazily created session id and a local flag, which it turns
 * into a VideoUrl for playback.
 */
package ru.valvonex.models.files;

import java.io.Serializable;
import java.util.UUID;

import ru.valvonex.processor.Value;

public final class MediaFile extends ContentFile implements Serializable {
    private final static String MDRM_ASSET_ID = "mdrm_asset_id";
    @Value(jsonKey = MDRM_ASSET_ID)
    public String mdrm_asset_id;
    @Value()
    public String sessionId;

    @Value()
    public boolean isLocal = false;

    public MediaFile() {
    }

    public MediaFile(String path, String contentFormat) {
        super(path, contentFormat);
    }

    public MediaFile(String url, final String contentFormat, final String mdrm_asset_id, final boolean isLocal) {
        super(url, contentFormat);
        this.mdrm_asset_id = mdrm_asset_id;
        this.isLocal = isLocal;
    }

    /**
     * Creates a random UUID on the first call and keeps it, so every URL built from this file
     * carries the same session id.
     */
    public String getSessionId() {
        if (sessionId == null)
            sessionId = UUID.randomUUID().toString();
        return sessionId;
    }

    public VideoUrl makeVideoUrl(final boolean skipSessionId, final String contentLanguage) {
        final StringBuilder sb = new StringBuilder(url);
        if (!skipSessionId && !isLocal) {
            sb.append(url.contains("?") ? "&" : "?").append("sessionID=").append(getSessionId());
        }
        // Local files become a path with offset 0, which VideoUrl.isLocal treats as local. Remote
        // ones go through newUrl and get the remote offset.
        return isLocal ? VideoUrl.newPath(sb.toString(), content_format, 0, contentLanguage) :
                VideoUrl.newUrl(sb.toString(), content_format, contentLanguage);
    }

    public VideoUrl makeVideoUrl(final String contentLanguage) {
        return makeVideoUrl(false, contentLanguage);
    }
}
