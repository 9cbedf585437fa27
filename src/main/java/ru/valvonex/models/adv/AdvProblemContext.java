/*
 * Carries the details of an ad playback problem. The main constructor stores the app version, the
 * ad URL, the error as both a numeric id and a readable text, and an optional message. Chainable
 * setters then add the creative, video, order, watch, content and subsite ids. AdvErrorListener
 * passes the same kind of details as separate arguments.
 */
package ru.valvonex.models.adv;

import android.text.TextUtils;

import ru.valvonex.processor.Value;

public final class AdvProblemContext {
    @Value
    public int AppVersion;
    @Value
    public String AdvUrl;
    @Value
    public int AdvErrorId;
    @Value
    public String ErrorType;
    @Value
    public String creativeId;
    @Value
    public int advVideoId;
    @Value
    public int orderId;
    @Value
    public String watchId;
    @Value
    public int contentId;
    @Value
    public int subsiteId;

    public interface AdvErrorListener {
        void onAdvError(final AdvErrorType errorType, final String errorMsg, final String advUrl,
                        final int advVideoId, final int orderId, final String watchId);
    }

    /**
     * The ordinal of each constant becomes AdvErrorId, so reordering or inserting constants
     * changes the ids that are reported.
     */
    public enum AdvErrorType {
        PLAYER_ERROR,
        VAST_LOAD_ERROR,
        MRAID_PLAY_ERROR,
        VAST_BLOCK_RECEIVE_ERROR,
        VIDEO_NOFILES,
        CONNECTED_MRAID_SKIP,
        SKIP_WHEN_CAST_AND_REDIRECT_LINK_IVI,
    }

    public AdvProblemContext() {}

    /**
     * err must not be null. ErrorType joins the name and the message, for example VAST_LOAD_ERROR
     * with "timeout" gives "VAST_LOAD_ERROR : timeout"; a null or empty message leaves just the
     * name.
     */
    public AdvProblemContext(final int appVersion, final String advUrl, final AdvErrorType err, final String errorMsg) {
        AppVersion = appVersion;
        AdvUrl = advUrl;
        AdvErrorId = err.ordinal();
        ErrorType = err.name() + (TextUtils.isEmpty(errorMsg) ? "" : " : " + errorMsg);
    }

    /**
     * Each setter returns this, so the optional ids can be chained after the constructor.
     */
    public AdvProblemContext setCreativeId(String creativeId) {
        this.creativeId = creativeId;
        return this;
    }

    public AdvProblemContext setAdvVideoId(int videoId) {
        this.advVideoId = videoId;
        return this;
    }

    public AdvProblemContext setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    public AdvProblemContext setWatchId(String watchId) {
        this.watchId = watchId;
        return this;
    }

    public AdvProblemContext setContentId(int contentId) {
        this.contentId = contentId;
        return this;
    }

    public AdvProblemContext setSubsiteId(final int subsiteId) {
        this.subsiteId = subsiteId;
        return this;
    }
}
