/*
 * Converts player playback callbacks into statistics messages posted on the shared EventBus, each
 * under a fixed integer code. Most payloads are Bundles keyed by the PARAMETER_ constants; a few
 * are model objects such as a WatchHistory, a VideoWatchedEvent or a tns_id. The periodic tick
 * call is the main driver: it rejects ticks whose counter value has not advanced, then decides via
 * needToSendContentTime and contentTimeRule whether to log content time, and also posts watch
 * history and a one-time CPA view action. One-shot flags kept in mVideoStatisticData make the
 * watched, start, finish and CPA messages fire at most once per instance. An optional
 * ActionsStatisticsListener receives pause, resume, seek and watch actions alongside the bus
 * messages.
 */
package ru.valvonex.player.statistics;

import android.os.Bundle;
import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import ru.valvonex.logging.L;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.IviWatchHistory;
import ru.valvonex.models.VideoStatisticData;
import ru.valvonex.models.WatchHistory;
import ru.valvonex.models.adv.AdvProblemContext;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.player.flow.PlaybackFlowController;
import ru.valvonex.statistics.VideoStatistics;
import ru.valvonex.tools.EventBus;
import ru.valvonex.utils.Assert;

public class VideoStatisticsImpl implements VideoStatistics {

    /**
     * Codes passed as the first argument of EventBus.sendModelMessage; each sending method uses
     * one fixed code, except sendBufferingInternal, which receives its code from the caller.
     */
    public static final int SEND_VIDEO_PAUSE = 6123;
    public static final int SEND_CONTENT_WATCHED = 6117;
    public static final int SEND_VIDEO_LINK_NOT_VALID = 6124;
    public static final int SEND_LOGGER_CONTENT_BUFFERING = 6135;
    public static final int SEND_LOGGER_CONTENT_TIME = 6133;
    public static final int SEND_LOGGER_BANDWIDTH_SPEED = 6136;
    public static final int SEND_LOGGER_PROBLEM_PLAY = 6137;
    public static final int SEND_LOGGER_START_LOADING_TIME = 6138;
    public static final int SEND_LOGGER_SEEK_BUFFERING_TIME = 6139;
    public static final int SEND_LOGGER_PROBLEM_ADV = 6141;
    public static final int SEND_LOGGER_BUFFERING_START = 6140;

    /**
     * Bundle keys for the payloads built below; one key can carry different values depending on
     * the method that fills it, for example PARAMETER_SECONDS holds the duration argument in
     * sendContentTime but requestedDelayMs in the buffering messages.
     */
    public static final String PARAMETER_UID = "uid";
    public static final String PARAMETER_IVI_UID = "iviuid";
    public static final String PARAMETER_WATCH_ID = "watchid";
    public static final String PARAMETER_CONTENT_ID = "contentid";
    public static final String PARAMETER_SITE = "site";
    public static final String PARAMETER_FROMSTART = "fromstart";
    public static final String PARAMETER_DURATION = "duration";
    public static final String PARAMETER_SECONDS = "seconds";
    public static final String PARAMETER_SPEED = "speed";
    public static final String PARAMETER_DEVICE = "device";
    public static final String PARAMETER_VERSION = "version";
    public static final String PARAMETER_HISTORY_TYPE = "history_type";
    public static final String PARAMETER_LINK = "link";
    public static final String PARAMETER_CONTENT_FORMAT = "content_format";
    public static final String PARAMETER_IS_ADAPTIVE = "is_adaptive";
    public static final String PARAMETER_CURRENT_VIDEO_BITRATE = "current_video_bitrate";
    public static final String PARAMETER_CURRENT_AUDIO_BITRATE = "current_audio_bitrate";
    public static final String PARAMETER_VIDEO_SEGMENT_URL = "video_segment_url";
    public static final String PARAMETER_AUDIO_SEGMENT_URL = "audio_segment_url";
    public static final String PARAMETER_ERROR_MESSAGE = "error_message";
    public static final String PARAMETER_ERROR_TIME_SEC = "error_time_sec";

    public static final String PARAMETER_ERROR_TYPE = "error_type";
    public static final String PARAMETER_CONTENT_URL = "content_url";

    public static final String PARAMETER_APP_VERSION = "app_version";
    public static final String PARAMETER_ADV_ERROR_ID = "adv_error_id";
    public static final String PARAMETER_ADV_ERROR_TYPE = "adv_error_type";
    public static final String PARAMETER_ERROR_ID = "errorId";

    public static final String PARAMETER_OS_VERSION = "os_version";
    public static final String PARAMETER_PLATFORM = "platform";
    public static final String PARAMETER_PLATFORM_VERSION = "platform_version";
    public static final String PARAMETER_MANUFACTURER = "manufacturer";
    public static final String PARAMETER_CPU_ARC = "cpu_arc";
    public static final String PARAMETER_COLLECTION_ID = "collection_id";
    public static final String PARAMETER_COLLECTION_CATEGORY_ID = "collection_category_id";

    public static final String PARAMETER_CREATIVE_ID = "creative_id";
    public static final String PARAMETER_ORDER_ID = "order_id";
    public static final String PARAMETER_TYPE_ID = "type_id";
    public static final String PARAMETER_ADV_VIDEO_ID = "adv_video_id";

    public static final int SEND_VIDEO_START = 6118;

    public static final int SEND_VIDEO_FINISH = 6122;

    /**
     * Posted with a WatchHistory object on every tick that passes the guard in tick, not only when
     * content time is sent.
     */
    public static final int UPDATE_WATCH_HISTORY = 6203;
    public static final int MSG_CPA_SEND_ACTION_VIEW = 70400;

    /**
     * Threshold that sendCpaViewAction compares against the value tick passes it; the CPA view
     * action cannot fire before that value reaches 60.
     */
    private static final int CPA_VIEW_ACTION_SEND_DELAY_SECS = 60;
    public static final String PARAMETER_SUBSITE = "subsite";
    public static final String PARAMETER_SESSION_ID = "sessionId";
    /**
     * Holds LastSec, SecCount and the one-shot flags; it is created in each constructor and never
     * replaced, so "sent once" means once per VideoStatisticsImpl instance.
     */
    private final VideoStatisticData mVideoStatisticData;
    /**
     * May be null (the no-argument constructor sets it so), which is why every use below checks it
     * first.
     */
    private final PlaybackFlowController.ActionsStatisticsListener mActionsStatisticsListener;
    /**
     * Used by createVideoWatchedEvent to attach a database to each watched event; only the
     * two-argument constructor assigns it.
     */
    protected IAdvDatabase.Factory mDatabaseFactory;

    public VideoStatisticsImpl(final IAdvDatabase.Factory databaseFactory,
                               PlaybackFlowController.ActionsStatisticsListener actionsStatisticsListener) {
        mDatabaseFactory = databaseFactory;
        mVideoStatisticData = new VideoStatisticData();
        mActionsStatisticsListener = actionsStatisticsListener;
    }

    /**
     * Builds an instance with no listener and no database factory; listener-driven calls then do
     * nothing beyond their bus messages.
     */
    public VideoStatisticsImpl() {
        mVideoStatisticData = new VideoStatisticData();
        mActionsStatisticsListener = null;
    }

    @Override
    public void tick(RpcContext rpcContext,
                     VideoFull video,
                     Video videoSelectedByUser,
                     boolean isRemote,
                     int positionMs,
                     int currentSec,
                     boolean useBaseUrl,
                     String contentFormat,
                     boolean mediaPlayerIsPlaying,
                     int durationSec) {
        // Accepts a tick only when all three values are positive and durationSec is strictly above
        // the last accepted one; e.g. after a tick with durationSec 10, another tick with 10 is
        // skipped because LastSec is already 10.
        boolean shouldNotify = currentSec > 0
                && durationSec > 0
                && positionMs > 0
                && mVideoStatisticData.LastSec < durationSec;

        if (shouldNotify) {
            // Records the accepted value so repeated or decreasing values are ignored, and counts
            // accepted ticks in SecCount.
            mVideoStatisticData.LastSec = durationSec;
            mVideoStatisticData.SecCount++;
            Assert.assertTrue(durationSec >= 0);
            // Copied with no unit conversion, so the same number flows into every helper below.
            final int durationMs = durationSec;

            // Arguments go in by position: this durationMs fills the first parameter (named
            // currentSec there), positionMs the second, and tick's currentSec the third (named
            // durationSec there).
            final boolean shouldSend = needToSendContentTime(durationMs, positionMs, currentSec, video.credits_begin_time);
            if (shouldSend) {
                // Also by position: durationMs lands in sendContentTime's durationMs (sent as
                // seconds) and positionMs in its currentSec (sent as fromstart).
                sendContentTime(rpcContext, durationMs, positionMs, isRemote);
                sendAdditionalData(rpcContext, durationMs, currentSec, positionMs, video.credits_begin_time);
            }
            // These two run on every accepted tick, whatever needToSendContentTime returned.
            sendWatchHistory(rpcContext, videoSelectedByUser, durationMs, currentSec, positionMs);
            sendCpaViewAction(videoSelectedByUser, durationMs);
        }
    }

    /**
     * Empty hook for subclasses; tick passes durationMs, currentSec, positionMs and the credits
     * time into parameters named durationMs, positionMs, currentSec and creditsBeginMs, in that
     * order.
     */
    protected void sendAdditionalData(RpcContext rpcContext,
                                      int durationMs,
                                      int positionMs,
                                      int currentSec,
                                      int creditsBeginMs) {
        //implemented in successor class
    }

    @Override
    public void sendWatchHistory(final RpcContext rpcContext,
                                 final Video videoSelectedByUser,
                                 final int durationMs,
                                 final int currentSec,
                                 final int positionMs) {


        // prepareWatchHistory is protected, so subclasses can change what is posted here.
        final WatchHistory history = prepareWatchHistory(rpcContext, videoSelectedByUser, durationMs, currentSec, positionMs);
        EventBus.getInst().sendModelMessage(UPDATE_WATCH_HISTORY, history);
    }


    /**
     * Near the end of content (the last 60 units before the credits time, or before the third
     * argument when no credits time is set) and once the first argument exceeds 60, sends only
     * when the position is a multiple of 5 still before that end; otherwise falls back to
     * contentTimeRule.
     */
    protected boolean needToSendContentTime(int currentSec, int positionMs, int durationSec, int creditsBeginsMs) {
        boolean shouldNotifyEnd = false;
        // Example: credits 0, durationSec 3600, currentSec 200, positionMs 3545 gives 3545 > 3540,
        // 3545 < 3600 and 3545 % 5 == 0, so true; positionMs 3600 gives false because it is not
        // below 3600.
        if ((creditsBeginsMs == 0) && positionMs > durationSec - 60 && currentSec > 60) {
            shouldNotifyEnd = ((positionMs < durationSec) && ((positionMs % 5) == 0));
        } else if ((creditsBeginsMs != 0) && positionMs > creditsBeginsMs - 60 && currentSec > 60) {
            shouldNotifyEnd = ((positionMs < creditsBeginsMs) && ((positionMs % 5) == 0));
        } else {
            // Also reached when the first argument is 60 or less, even close to the end.
            shouldNotifyEnd = contentTimeRule(currentSec);
        }
        return shouldNotifyEnd;
    }

    /**
     * Thinning schedule: every value 0 to 5, multiples of 3 from 6 to 15, multiples of 5 from 16
     * to 60, then multiples of 60; e.g. 4, 9, 45 and 120 give true, 7, 46 and 90 give false, and
     * any negative value gives false.
     */
    public static boolean contentTimeRule(int currentSec) {
        return (currentSec >= 0 && currentSec <= 5)
                || (currentSec > 5 && currentSec <= 15
                && (currentSec % 3) == 0)
                || (currentSec > 15 && currentSec <= 60
                && (currentSec % 5) == 0)
                || (currentSec > 60 && (currentSec % 60) == 0);
    }

    @Override
    public void sendVideoWatched(RpcContext rpcContext,
                                 int contentId,
                                 boolean isRemote,
                                 int durationMs,
                                 int currentSec,
                                 String contentFormat,
                                 boolean isOffline) {
        // Normally fires once per instance, but an offline call always goes through and posts
        // again, even after the flag is set.
        if (!mVideoStatisticData.IsVideoWatchedSent || isOffline) {
            mVideoStatisticData.IsVideoWatchedSent = true;

            final VideoWatchedEvent event = createVideoWatchedEvent(rpcContext, contentId, isRemote, durationMs, currentSec, contentFormat);
            EventBus.getInst().sendModelMessage(SEND_CONTENT_WATCHED, event);

            if (mActionsStatisticsListener != null) {
                // rpcContext is dereferenced here, so a listener call needs a non-null context.
                mActionsStatisticsListener.watch(contentId, isTrailer(), rpcContext.watchid, contentFormat);
            }
        }
    }

    /**
     * Protected so subclasses can fill more fields; this version sets only rpcContext,
     * advDatabase, isRemote and contentId, leaving isOffline false and extraFlags empty.
     */
    @NonNull
    protected VideoWatchedEvent createVideoWatchedEvent(RpcContext rpcContext,
                                                        int contentId,
                                                        boolean isRemote,
                                                        int durationMs,
                                                        int currentSec,
                                                        String contentFormat) {
        final VideoWatchedEvent event = new VideoWatchedEvent();
        event.rpcContext = rpcContext;

        // A new database object is requested from the factory for each event.
        event.advDatabase = mDatabaseFactory.create();
        event.isRemote = isRemote;

        event.contentId = contentId;
        return event;
    }

    /**
     * Used by tick and by sendVideoFinish; the identity fields come from rpcContext, and the two
     * ints are written as fromstart and seconds.
     */
    protected void sendContentTime(RpcContext rpcContext,
                                   int durationMs,
                                   int currentSec,
                                   boolean isRemote) {


        Bundle args = new Bundle();
        args.putInt(PARAMETER_APP_VERSION, rpcContext.getAppVersion(isRemote));

        args.putInt(PARAMETER_SITE, rpcContext.getSubsiteId(isRemote));
        args.putString(PARAMETER_UID, rpcContext.uid);
        args.putString(PARAMETER_IVI_UID, rpcContext.iviuid);
        args.putInt(PARAMETER_CONTENT_ID, rpcContext.contentid);
        args.putString(PARAMETER_WATCH_ID, rpcContext.watchid);
        args.putInt(PARAMETER_FROMSTART, currentSec);
        args.putInt(PARAMETER_SECONDS, durationMs);
        // Checked after the bundle is built, so a negative value is reported through Assert rather
        // than rejected before filling.
        Assert.assertTrue(durationMs >= 0);
        EventBus.getInst().sendModelMessage(SEND_LOGGER_CONTENT_TIME, 0, 0, null, args);
    }

    public void onVideoCompletion() {
        //to be implemented in subclasses
    }

    @Override
    public void sendEnquedEvents() {
        //to be implemented in subclasses
    }

    /**
     * One-shot start message carrying the video's tns_id, guarded by IsVideoStartSent like the
     * other once-only events.
     */
    private void sendVideoStart(VideoFull video) {
        if (!mVideoStatisticData.IsVideoStartSent) {
            mVideoStatisticData.IsVideoStartSent = true;
            EventBus.getInst().sendModelMessage(SEND_VIDEO_START, video.tns_id);
        }
    }

    @Override
    public void sendVideoFinish(RpcContext rpcContext,
                                VideoFull video,
                                int currentSec,
                                int durationMs,
                                boolean isRemote) {
        // Sends at most once per instance; the content-time bundle goes out before the finish
        // message, so the final time is posted first.
        if (!mVideoStatisticData.IsVideoFinishSent) {
            mVideoStatisticData.IsVideoFinishSent = true;

            sendContentTime(rpcContext, durationMs, currentSec, isRemote);
            EventBus.getInst().sendModelMessage(SEND_VIDEO_FINISH, video.tns_id);
        }
    }

    @Override
    public void sendVideoPause(final int positionSec,
                               VideoFull video) {

        // Not guarded by a flag, so every pause call posts a message.
        EventBus.getInst().sendModelMessage(SEND_VIDEO_PAUSE, video.tns_id);
        if (mActionsStatisticsListener != null) {
            mActionsStatisticsListener.playerPlayPause(positionSec, false, isTrailer());
        }
    }

    protected boolean isTrailer() {
        // The trailer flag handed to the listener and used by sendVideoWatched; it is always false
        // in this class.
        return false; //to be overriden in subclasses
    }

    @Override
    public void sendVideoResume(final int positionSec, VideoFull video) {
        if (mActionsStatisticsListener != null) {
            mActionsStatisticsListener.playerPlayPause(positionSec, true, isTrailer());
        }
    }

    @Override
    public void sendTimelineChange(final int fromMs, final int toMs) {
        if (mActionsStatisticsListener != null) {
            // Converts to whole seconds by truncating long division, e.g. 61500 ms becomes 61.
            mActionsStatisticsListener.playerTimelineChange(isTrailer(), fromMs / 1000L, toMs / 1000L);
        }
    }

    @Override
    public void sendVideoLinkNotValid(VideoFull video) {
        EventBus.getInst().sendModelMessage(SEND_VIDEO_LINK_NOT_VALID, video.tns_id);
    }

    @Override
    public void sendError(RpcContext rpcContext,
                          Video videoSelectedByUser,
                          String contentUrl,
                          boolean isTrailer,
                          String errorType,
                          int advErrorId,
                          boolean isRemote) {
        // The trailer case is marked only by a suffix on the type, e.g. "network" becomes
        // "network_trailer"; the rest goes through the plain overload.
        if (isTrailer) {
            errorType += "_trailer";
        }
        sendError(rpcContext, videoSelectedByUser, contentUrl, errorType, advErrorId, isRemote);
    }

    /**
     * Shared fields for both error messages; the content id comes from the selected video, not
     * from rpcContext.
     */
    private Bundle getErrorBundle(RpcContext rpcContext,
                                  Video videoSelectedByUser,
                                  String contentUrl,
                                  String errorType,
                                  int advErrorId,
                                  boolean isRemote) {
        Bundle args = new Bundle();
        args.putInt(PARAMETER_APP_VERSION, rpcContext.getAppVersion(isRemote));
        args.putInt(PARAMETER_SITE, rpcContext.getSubsiteId(isRemote));
        args.putInt(PARAMETER_CONTENT_ID, videoSelectedByUser.id);
        args.putString(PARAMETER_CONTENT_URL, contentUrl);
        args.putString(PARAMETER_ERROR_TYPE, errorType);
        args.putInt(PARAMETER_ADV_ERROR_ID, advErrorId);
        return args;
    }

    @Override
    public void sendError(RpcContext rpcContext,
                          Video videoSelectedByUser,
                          String contentUrl,
                          String errorType,
                          int advErrorId,
                          boolean isRemote) {
        // Plain errors and adaptive errors share SEND_LOGGER_PROBLEM_PLAY; only the adaptive
        // bundle carries is_adaptive and the bitrate and segment keys.
        Bundle args = getErrorBundle(rpcContext, videoSelectedByUser, contentUrl, errorType, advErrorId, isRemote);
        EventBus.getInst().sendModelMessage(SEND_LOGGER_PROBLEM_PLAY, 0, 0, null, args);
    }

    @Override
    public void sendErrorAdaptive(RpcContext rpcContext,
                                  Video videoSelectedByUser,
                                  String contentUrl,
                                  String errorType,
                                  int advErrorId,
                                  int currentVideoBitrate,
                                  int currentAudioBitrate,
                                  String videoSegmentUrl,
                                  String audioSegmentUrl,
                                  String errorMessage,
                                  long errorTimeSec,
                                  String contentFormat,
                                  boolean isRemote) {
        // Starts from the same base bundle and adds the adaptive stream details, so a receiver can
        // tell the two kinds apart by is_adaptive.
        Bundle args = getErrorBundle(rpcContext, videoSelectedByUser, contentUrl, errorType, advErrorId, isRemote);
        args.putBoolean(PARAMETER_IS_ADAPTIVE, true);
        args.putInt(PARAMETER_CURRENT_VIDEO_BITRATE, currentVideoBitrate);
        args.putInt(PARAMETER_CURRENT_AUDIO_BITRATE, currentAudioBitrate);
        args.putString(PARAMETER_VIDEO_SEGMENT_URL, videoSegmentUrl);
        args.putString(PARAMETER_AUDIO_SEGMENT_URL, audioSegmentUrl);
        args.putString(PARAMETER_ERROR_MESSAGE, errorMessage);
        args.putLong(PARAMETER_ERROR_TIME_SEC, errorTimeSec);
        args.putString(PARAMETER_CONTENT_FORMAT, contentFormat);

        EventBus.getInst().sendModelMessage(SEND_LOGGER_PROBLEM_PLAY, 0, 0, null, args);
    }

    @Override
    public void sendAdvError(final AdvProblemContext context) {
        // The advertising problem context is posted as is, with no bundle built here.
        EventBus.getInst().sendModelMessage(SEND_LOGGER_PROBLEM_ADV, context);
    }

    @Override
    public void sendKbs(RpcContext rpcContext,
                        int bytesPerSec,
                        boolean isRemote) {
        // Bandwidth report; bytesPerSec is stored under the speed key unchanged.
        final Bundle args = new Bundle();
        args.putString(PARAMETER_IVI_UID, rpcContext.iviuid);
        args.putString(PARAMETER_WATCH_ID, rpcContext.watchid);
        args.putInt(PARAMETER_SPEED, bytesPerSec);
        args.putInt(PARAMETER_CONTENT_ID, rpcContext.contentid);
        args.putInt(PARAMETER_SITE, rpcContext.getSubsiteId(isRemote));
        args.putInt(PARAMETER_APP_VERSION, rpcContext.getAppVersion(isRemote));
        args.putString(PARAMETER_UID, rpcContext.uid);
        EventBus.getInst().sendModelMessage(SEND_LOGGER_BANDWIDTH_SPEED, 0, 0, null, args);
    }

    @Override
    public void sendSeekBufferingTime(RpcContext rpcContext,
                                      String contentFormat,
                                      int fromMs,
                                      int maxBuffMs,
                                      int requestedDelayMs,
                                      boolean isRemote) {
        // A null context drops the event silently, since every bundle field below reads from it.
        if (rpcContext == null) {
            return;
        }
        L.d(1, "currentTime: " + fromMs + " durationInSec: " + maxBuffMs + " seconds: " + requestedDelayMs + " contentFormat: " + contentFormat);
        // The three ints map to fromstart, duration and seconds in sendBufferingInternal.
        sendBufferingInternal(SEND_LOGGER_SEEK_BUFFERING_TIME, rpcContext, contentFormat, fromMs, maxBuffMs, requestedDelayMs, isRemote);
    }

    @Override
    public void sendBufferingStartEvent(RpcContext rpcContext,
                                        String contentFormat,
                                        int positionMs,
                                        int requestedDelayMs,
                                        boolean isRemote) {
        if (rpcContext == null) {
            return;
        }
        L.d(1, "currentTime: " + positionMs + " seconds: " + requestedDelayMs + " contentFormat: " + contentFormat);
        // Buffering start has no buffer length yet, so duration is sent as 0.
        sendBufferingInternal(SEND_LOGGER_BUFFERING_START, rpcContext, contentFormat, positionMs, 0, requestedDelayMs, isRemote);
    }

    /**
     * Common builder for the buffering messages; the caller picks the code, so the same bundle
     * layout serves seek, start and ongoing buffering.
     */
    protected void sendBufferingInternal(int messageCode,
                                         RpcContext rpcContext,
                                         String contentFormat,
                                         int fromMs,
                                         int maxBuffMs,
                                         int requestedDelayMs,
                                         boolean isRemote) {
        final Bundle args = new Bundle();
        args.putString(PARAMETER_DEVICE, rpcContext.device);
        args.putInt(PARAMETER_APP_VERSION, rpcContext.getAppVersion(isRemote));
        args.putInt(PARAMETER_SITE, rpcContext.getSubsiteId(isRemote));
        args.putString(PARAMETER_UID, rpcContext.uid);
        args.putString(PARAMETER_IVI_UID, rpcContext.iviuid);
        args.putInt(PARAMETER_CONTENT_ID, rpcContext.contentid);
        args.putString(PARAMETER_CONTENT_FORMAT, contentFormat);
        args.putString(PARAMETER_WATCH_ID, rpcContext.watchid);
        args.putInt(PARAMETER_FROMSTART, fromMs);
        args.putInt(PARAMETER_DURATION, maxBuffMs);
        args.putInt(PARAMETER_SECONDS, requestedDelayMs);
        Assert.assertTrue(requestedDelayMs >= 0);
        EventBus.getInst().sendModelMessage(messageCode, 0, 0, null, args);
    }

    @Override
    public void sendBufferedEvent(RpcContext rpcContext,
                                  String contentFormat,
                                  int positionMs,
                                  int maxBuffMs,
                                  int requestedDelayMs,
                                  boolean isRemote) {
        if (rpcContext == null) {
            return;
        }
        // A delay below 1 is reported through Assert and no buffering message is posted; only
        // delays of 1 or more reach sendBufferingInternal.
        if (requestedDelayMs < 1) {
            Assert.assertFalse("impossible buffering event with type=2 and seconds<1, consider research "
                    + positionMs + " " + maxBuffMs + " " + requestedDelayMs, true);
            return;
        } else {
            L.d(1, "currentTime: " + positionMs + " durationInSec: " + maxBuffMs + " seconds: " + requestedDelayMs + " contentFormat: " + contentFormat);
        }

        sendBufferingInternal(SEND_LOGGER_CONTENT_BUFFERING, rpcContext, contentFormat, positionMs, maxBuffMs, requestedDelayMs, isRemote);
    }

    @Override
    public void sendStartLoadingTime(RpcContext rpcContext,
                                     String videoFile,
                                     int fromMs,
                                     int maxBuffMs,
                                     int requestedDelayMs,
                                     boolean isRemote) {
        if (rpcContext == null) {
            return;
        }
        // Builds the same fields as sendBufferingInternal under its own code, with videoFile
        // stored under the content_format key.
        L.d(1, "duration: " + maxBuffMs + " contentFormat: " + videoFile);
        final Bundle args = new Bundle();
        args.putString(PARAMETER_DEVICE, rpcContext.device);
        args.putInt(PARAMETER_APP_VERSION, rpcContext.getAppVersion(isRemote));
        args.putInt(PARAMETER_SITE, rpcContext.getSubsiteId(isRemote));
        args.putString(PARAMETER_UID, rpcContext.uid);
        args.putString(PARAMETER_IVI_UID, rpcContext.iviuid);
        args.putInt(PARAMETER_CONTENT_ID, rpcContext.contentid);
        args.putString(PARAMETER_CONTENT_FORMAT, videoFile);
        args.putString(PARAMETER_WATCH_ID, rpcContext.watchid);
        args.putInt(PARAMETER_FROMSTART, fromMs);
        args.putInt(PARAMETER_SECONDS, requestedDelayMs);
        args.putInt(PARAMETER_DURATION, maxBuffMs);
        Assert.assertTrue(requestedDelayMs >= 0);
        EventBus.getInst().sendModelMessage(SEND_LOGGER_START_LOADING_TIME, 0, 0, null, args);
    }

    private void sendCpaViewAction(Video videoSelectedByUser, int currentSec) {
        // The flag is set before the free check, so a video without free access uses up the single
        // chance and never sends later; e.g. a value of 60 with hasFree() true posts the video id
        // once.
        if (!mVideoStatisticData.IsCpaViewActionSent && currentSec >= CPA_VIEW_ACTION_SEND_DELAY_SECS) {
            mVideoStatisticData.IsCpaViewActionSent = true;
            if (videoSelectedByUser.hasFree()) {
                EventBus.getInst().sendModelMessage(MSG_CPA_SEND_ACTION_VIEW, videoSelectedByUser.id);
            }
        }
    }

    protected WatchHistory prepareWatchHistory(final RpcContext rpcContext,
                                               final Video videoSelectedByUser,
                                               final int durationMs,
                                               final int currentSec,
                                               final int positionMs) {
        final IviWatchHistory history = new IviWatchHistory();
        history.id = rpcContext.contentid;
        history.watch_time = positionMs;
        // Integer division to whole minutes, e.g. 125 becomes 2.
        history.duration = currentSec / 60;
        // Stamped with the device clock at the moment of each tick, so each posted history carries
        // a fresh date.
        history.watch_date = Calendar.getInstance().getTimeInMillis();
        history.watch_duration = durationMs;
        history.season = videoSelectedByUser.season;
        history.episode = videoSelectedByUser.episode;
        history.compilation_id = videoSelectedByUser.compilation;

        return history;
    }

    /**
     * Payload for SEND_CONTENT_WATCHED; fields are public and set directly by
     * createVideoWatchedEvent or a subclass override.
     */
    public static class VideoWatchedEvent {
        /**
         * Starts empty; nothing in this class adds entries.
         */
        public final Map<String, Object> extraFlags = new HashMap<>();
        public boolean isOffline;

        public IAdvDatabase advDatabase;
        public RpcContext rpcContext;

        public boolean isRemote;
        public int contentId;
    }
}
