/*
 * A playable address, either a remote URL or a local path, with its format name, resolved
 * MediaFormat, language, offset and IV bytes. The two factories set everything but the IV bytes,
 * and the offset tells the kinds apart: -1 for remote, 0 or more for local. checkIsUrlExpired
 * reports through a listener whether the address can be played. Local or already validated
 * addresses answer at once. Others are probed over HTTP on a new thread, and the outcome is cached
 * in the volatile isExpired and isValid flags. Equality and hash use the URL, the resolved
 * ContentFormat and the language.
 */
package ru.valvonex.models.files;

import androidx.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;

import java.io.Serializable;
import java.net.HttpURLConnection;

import ru.valvonex.models.BaseValue;
import ru.valvonex.models.format.ContentFormat;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.NetworkUtils;

public final class VideoUrl extends BaseValue implements Serializable {
    @Value
    public String contentFormat;

    @Value
    public String contentLanguage;

    @Value
    public String url;

    /**
     * Set once a probe gets HTTP 410, after which every check reports expiry without a request.
     */
    @Value
    public volatile boolean isExpired;

    @Value
    public int offset;

    @Value
    public byte[] ivBytes;

    /**
     * Format resolved from contentFormat by the factories below; null for a name that is not a
     * media format.
     */
    public MediaFormat mediaFormat;

    /**
     * Set once a probe gets HTTP 200 so that later checks skip the network. It is volatile because
     * the probe thread writes it.
     */
    private volatile boolean isValid;

    /**
     * Offset for remote URLs. isLocal treats any larger value, including 0, as a local path.
     */
    private final static int INVALID_OFFSET = -1;

    /**
     * Throws IllegalArgumentException for a null or empty url. The offset is set to -1, so the
     * result is never local.
     */
    public static VideoUrl newUrl(final String url, final String contentFormat, final String language) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("Url must not be null!");
        }
        final VideoUrl r = new VideoUrl();
        r.url = url;
        r.contentFormat = contentFormat;
        r.mediaFormat = MediaFormat.fromName(contentFormat);
        r.offset = INVALID_OFFSET;
        r.contentLanguage = language;
        return r;
    }

    /**
     * Same checks as newUrl, but the caller's offset is kept. Any value of 0 or more makes isLocal
     * true.
     */
    public static VideoUrl newPath(final String fullPath, final String contentFormat, final int offset, final String language) {
        if (TextUtils.isEmpty(fullPath)) {
            throw new IllegalArgumentException("Url must not be null!");
        }
        final VideoUrl r = new VideoUrl();
        r.url = fullPath;
        r.contentFormat = contentFormat;
        r.mediaFormat = MediaFormat.fromName(contentFormat);
        r.offset = offset;
        r.contentLanguage = language;
        return r;
    }

    public boolean isLocal() {
        return offset > INVALID_OFFSET;
    }

    public interface VideoUrlExpiredCheckListener {

        @WorkerThread
        void onVideoUrlValid(String validUrl);

        @WorkerThread
        void onVideoUrlExpired();

        @WorkerThread
        void onHttpErrorCode(int errorCode);
    }

    /**
     * Immediate answers run the listener on the caller's thread. Answers from a probe run on the
     * new thread, so the listener must not assume it is on the caller's thread.
     */
    public void checkIsUrlExpired(final int timeout, final VideoUrlExpiredCheckListener checkListener) {
        if (isValid || isLocal()) {
            checkListener.onVideoUrlValid(url);
        } else if (isExpired) {
            checkListener.onVideoUrlExpired();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String httpUrl = url.replace("widevine://", "http://");
                    final Pair<Integer, String> response = NetworkUtils.resolveUrl(httpUrl, true, timeout);
                    final Integer code = (Integer) response.first;
                    if (code == HttpURLConnection.HTTP_GONE) {
                        isExpired = true;
                        checkListener.onVideoUrlExpired();
                    } else if (code == HttpURLConnection.HTTP_OK){
                        isValid = true;
                        checkListener.onVideoUrlValid(response.second);
                    } else {
                        // Any other code, such as 404, is passed on and leaves both flags unset,
                        // so the next check probes again.
                        checkListener.onHttpErrorCode(code);
                    }
                }
            }, "VideoUrl_checkUrlExpired").start();
        }
    }

    @Override
    public String toString() {
        return new StringBuilder(isLocal() ? "Path: " : "Url: ")
                .append(url)
                .append(contentFormat != null ? " of type " + contentFormat : " of unknown type")
                .append(" language: ")
                .append(contentLanguage != null ? contentLanguage : "default")
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoUrl &&
                TextUtils.equals(url, ((VideoUrl) o).url) &&
                ContentFormat.fromName(contentFormat) == ContentFormat.fromName(((VideoUrl) o).contentFormat) &&
                TextUtils.equals(contentLanguage, ((VideoUrl) o).contentLanguage);
    }

    @Override
    public int hashCode() {
        // Hashes the same three parts that equals compares, using the resolved format so the hash
        // stays consistent with equals.
        final Object format = ContentFormat.fromName(contentFormat);
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (format != null ? format.hashCode() : 0);
        result = 31 * result + (contentLanguage != null ? contentLanguage.hashCode() : 0);
        return result;
    }
}
