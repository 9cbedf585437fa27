/*
 * Turns playback, advertising and download statistics messages into send actions and hands each
 * one to PersistTasksManager's execute. handleMessage switches on the message's what code, unpacks
 * the payload from msg.obj or from the message's Bundle, and builds one action per event, or one
 * per pixel-audit URL. A few public static fields hold user and collection context that the
 * handler reads while building payloads, so they must be set before the matching messages arrive.
 * Pause and link-not-valid messages are accepted but produce nothing, and unknown codes return
 * false.
 */
package ru.valvonex.statistics;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.constants.AppConfiguration;
import ru.valvonex.logging.L;
import ru.valvonex.mapi.AbTestsManager;
import ru.valvonex.mapi.Requester;
import ru.valvonex.models.ContentStatisticsBlock;
import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.adv.AdvProblemContext;
import ru.valvonex.models.adv.AdvPxAudits;
import ru.valvonex.player.statistics.AdvStatistics;
import ru.valvonex.player.statistics.VideoStatisticsImpl;
import ru.valvonex.statistics.tasks.BandwSpeedSendAction;
import ru.valvonex.statistics.tasks.BaseStatSendAction;
import ru.valvonex.statistics.tasks.BufferingStartSendAction;
import ru.valvonex.statistics.tasks.ContentBufferingSendAction;
import ru.valvonex.statistics.tasks.ContentDownloadSendAction;
import ru.valvonex.statistics.tasks.ContentTimeSendAction;
import ru.valvonex.statistics.tasks.ContentWatchedSendAction;
import ru.valvonex.statistics.tasks.OfflineContentWatchedSendAction;
import ru.valvonex.statistics.tasks.ProblemAdaptiveSendAction;
import ru.valvonex.statistics.tasks.ProblemAdvSendAction;
import ru.valvonex.statistics.tasks.ProblemPlaySendAction;
import ru.valvonex.statistics.tasks.PxAuditSendAction;
import ru.valvonex.statistics.tasks.SeekWaitSendAction;
import ru.valvonex.statistics.tasks.StartLoadingSendAction;
import ru.valvonex.statistics.tasks.TnsVideoFinishSendAction;
import ru.valvonex.statistics.tasks.TnsVideoStartSendAction;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.persisttask.PersistTasksManager;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;

/**
 * Acts as an EventBus model layer that keeps no instance state; all of its work happens inside
 * handleMessage.
 */
public class StatisticsLayer implements EventBus.ModelLayerInterface {
    /**
     * These two prefixes tell scheme-qualified pixel-audit URLs from bare ones, and a bare URL
     * gets the http prefix.
     */
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";

    /**
     * Passed only to PxAuditSendAction instances created with a completion callback; the
     * no-listener audit case does not pass any timeout.
     */
    private static final int PX_AUDIT_WITH_LISTENER_TIMEOUT = 1000;

    /**
     * Read by SEND_LOGGER_PROBLEM_PLAY, which sends it as a decimal string user id, so the default
     * 0 is sent as "0".
     */
    public static long sCurrentUserId;
    public static String sCurrentUserSession;
    /**
     * sCollectionId, sCollectionCategoryId and sHistoryType (default "channel") go into
     * content-time reports only when isSdkChannelMode is true; otherwise the shorter
     * ContentTimeSendAction constructor is used and they are ignored.
     */
    public static int sCollectionId;
    public static int sCollectionCategoryId;
    public static String sHistoryType = "channel";
    public static boolean isSdkChannelMode;

    /**
     * No setup is needed because everything sent is read from each incoming message.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Returns true when the code is one of the cases below, even if that case sends nothing, and
     * false when the code is not handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case VideoStatisticsImpl.SEND_CONTENT_WATCHED: {
                // msg.obj must be a VideoWatchedEvent; isRemote picks both the app version and
                // which subsite id, cast or actual, names the site.
                final VideoStatisticsImpl.VideoWatchedEvent event = (VideoStatisticsImpl.VideoWatchedEvent) msg.obj;
                final int app_version = event.rpcContext.getAppVersion(event.isRemote);
                final String subsite = AppConfiguration.getSubsite(event.isRemote ? event.rpcContext.castSubsiteId : event.rpcContext.actualSubsiteId);
                final JSONObject json;
                // If the base JSON cannot be built, the error is logged and break leaves the
                // switch, so nothing is sent and the method ends at the final return false.
                try {
                    json = event.rpcContext.createJson(event.advDatabase, AbTestsManager.getInstance().getUserAbBucket(), app_version, subsite);
                } catch (Exception ex) {
                    L.e(ex);
                    break;
                }
                // Extra flags are written over the base JSON, so a flag whose key already exists
                // overwrites that value; a flag that cannot be put is logged and skipped without
                // stopping the remaining flags.
                for (Map.Entry<String, Object> flag : event.extraFlags.entrySet()) {
                    try {
                        json.put(flag.getKey(), flag.getValue());
                    } catch (JSONException e) {
                        L.e(e);
                    }
                }
                ContentStatisticsBlock dataBlock = new ContentStatisticsBlock(event.rpcContext, json, event.contentId, event.isRemote);
                // Offline and online viewing are reported through different action types built
                // from the same data block.
                if (event.isOffline) {
                    PersistTasksManager.getInstance().execute(new OfflineContentWatchedSendAction(dataBlock));
                } else {
                    PersistTasksManager.getInstance().execute(new ContentWatchedSendAction(dataBlock));
                }
            }
            return true;

            case VideoStatisticsImpl.SEND_VIDEO_START: {
                // String.valueOf turns a null obj into the text "null", so an action is always
                // queued for this code.
                final String tnsStartUrl = String.valueOf(msg.obj);
                PersistTasksManager.getInstance().execute(new TnsVideoStartSendAction(tnsStartUrl));
                return true;
            }

            case VideoStatisticsImpl.SEND_VIDEO_FINISH: {
                final String tnsFinishUrl = String.valueOf(msg.obj);
                PersistTasksManager.getInstance().execute(new TnsVideoFinishSendAction(tnsFinishUrl));
                return true;
            }

            // Video pause and link-not-valid are consumed without sending anything.
            case VideoStatisticsImpl.SEND_VIDEO_PAUSE: {
                return true;
            }

            case VideoStatisticsImpl.SEND_VIDEO_LINK_NOT_VALID: {
                return true;
            }

            case VideoStatisticsImpl.SEND_LOGGER_CONTENT_TIME: {
                final Bundle b = msg.getData();
                // Unlike the other logger cases, this one reads with -1 and null defaults, so a
                // missing key falls outside the ranges asserted below.
                final int content_id = b.getInt("contentid", -1);
                final String watch_id = b.getString("watchid", null);
                final int fromStart = b.getInt("fromstart", -1);
                final int fromSeek_total = b.getInt("seconds", -1);
                final String site = AppConfiguration.getSubsite(b.getInt("site", -1));
                final String uid = b.getString("uid", null);
                final String iviUid = b.getString("iviuid", null);
                final int app_version = b.getInt("app_version", -1);

                // Content id and app version must be positive, both second counts must be zero or
                // more, and every string must be present; a missing iviuid is labelled as a likely
                // unauthorized user.
                Assert.assertTrue(content_id > 0);
                Assert.assertNotNull(watch_id);
                Assert.assertTrue(fromStart >= 0);
                Assert.assertTrue(fromSeek_total >= 0);
                Assert.assertNotNull(site);
                Assert.assertNotNull(uid);
                Assert.assertNotNull("unauthorized?", iviUid);
                Assert.assertTrue(app_version > 0);

                final ContentTimeSendAction task;
                if (isSdkChannelMode) {
                    task = new ContentTimeSendAction(iviUid, content_id, watch_id, fromStart, fromSeek_total, site, uid, app_version,
                            sHistoryType, sCollectionId, sCollectionCategoryId);
                } else {
                    task = new ContentTimeSendAction(iviUid, content_id, watch_id, fromStart, fromSeek_total, site, uid, app_version);
                }
                PersistTasksManager.getInstance().execute(task);
            }
            return true;

            case VideoStatisticsImpl.SEND_LOGGER_CONTENT_BUFFERING: {
                final Bundle b = msg.getData();
                // Missing keys here fall back to the Bundle defaults, 0 for ints and null for
                // strings, and are passed on without any check.
                final int content_id = b.getInt("contentid");
                final String watch_id = b.getString("watchid");
                final int fromStart = b.getInt("fromstart");
                final String site = AppConfiguration.getSubsite(b.getInt("site"));
                final int fromSeek_total = b.getInt("seconds");
                final String uid = b.getString("uid");
                final String device = b.getString("device");
                final String content_format = b.getString("content_format");
                final int duration = b.getInt("duration");
                final String iviUid = b.getString("iviuid");

                final int app_version = b.getInt("app_version");

                PersistTasksManager.getInstance().execute(new ContentBufferingSendAction(iviUid, watch_id, fromStart, fromSeek_total, duration, content_format, content_id, site, device, uid,
                        app_version));
            }
            return true;

            case VideoStatisticsImpl.SEND_LOGGER_BANDWIDTH_SPEED: {
                final Bundle b = msg.getData();
                final String watch_id = b.getString("watchid");
                final int contentId = b.getInt("contentid");
                final String site = AppConfiguration.getSubsite(b.getInt("site"));
                final int app_version = b.getInt("app_version");
                final String uid = b.getString("uid");
                final int kbs = b.getInt("speed");
                final String iviUid = b.getString("iviuid");

                PersistTasksManager.getInstance().execute(new BandwSpeedSendAction(iviUid, watch_id, contentId, site, app_version, uid, kbs));
            }
            return true;

            case VideoStatisticsImpl.SEND_LOGGER_PROBLEM_PLAY: {
                final Bundle data = msg.getData();
                final int app_version = data.getInt("app_version");
                final String site = AppConfiguration.getSubsite(data.getInt("site"));
                final int contentId = data.getInt("contentid");
                final String contentUrl = data.getString("content_url");
                final String errorType = data.getString("error_type");
                final int errorId = data.getInt("errorId", 0);
                // The user id comes from the static field, not from the Bundle.
                final String user_id = String.valueOf(sCurrentUserId);
                // When is_adaptive is absent it defaults to false, which selects the plain
                // ProblemPlaySendAction path.
                final boolean isAdaptive = data.getBoolean("is_adaptive", false);

                // Adaptive playback adds both bitrates, the segment URLs, a message, the error
                // time and the content format to the common fields.
                if (isAdaptive) {
                    final int currentVideoBitrate = data.getInt("current_video_bitrate");
                    final int currentAudioBitrate = data.getInt("current_audio_bitrate");
                    final String videoUrl = data.getString("video_segment_url");
                    final String audioUrl = data.getString("audio_segment_url");
                    final String customErrMsg = data.getString("error_message");
                    final long time = data.getLong("error_time_sec");
                    final String contentFormat = data.getString("content_format");
                    PersistTasksManager.getInstance().execute(new ProblemAdaptiveSendAction(user_id, contentId, contentUrl, errorType, app_version, errorId, site,
                            currentVideoBitrate, currentAudioBitrate, videoUrl, audioUrl, customErrMsg, time, contentFormat));
                } else {
                    PersistTasksManager.getInstance().execute(new ProblemPlaySendAction(user_id, contentId, contentUrl, errorType, app_version, errorId, site));
                }
            }
            return true;

            case VideoStatisticsImpl.SEND_LOGGER_START_LOADING_TIME: {
                final Bundle b = msg.getData();
                final String watch_id = b.getString("watchid");
                final int contentId = b.getInt("contentid");
                final int fromStart = b.getInt("fromstart");
                // The shared Bundle keys change meaning per message: here seconds is the total
                // played value, duration is the buffer size and device becomes the watch util
                // argument.
                final int totalPlayedMills = b.getInt("seconds");
                final int buffersize = b.getInt("duration");
                final String contentFormat = b.getString("content_format");
                final String site = AppConfiguration.getSubsite(b.getInt("site"));
                final String watch_util = b.getString("device");
                final String uid = b.getString("uid");
                final String iviUid = b.getString("iviuid");

                final int app_version = b.getInt("app_version");

                PersistTasksManager.getInstance().execute(new StartLoadingSendAction(iviUid, watch_id, fromStart, buffersize, totalPlayedMills, contentFormat, contentId, site, watch_util,
                        uid, app_version));
            }
            return true;

            case VideoStatisticsImpl.SEND_LOGGER_SEEK_BUFFERING_TIME: {
                final Bundle b = msg.getData();
                final int contentId = b.getInt("contentid");
                final String watch_id = b.getString("watchid");
                final int fromStart = b.getInt("fromstart");
                final String site = AppConfiguration.getSubsite(b.getInt("site"));
                final int fromSeek_total = b.getInt("seconds");
                final String uid = b.getString("uid");
                final String device = b.getString("device");
                final String content_format = b.getString("content_format");
                final int duration = b.getInt("duration");
                final String iviUid = b.getString("iviuid");

                final int app_version = b.getInt("app_version");

                PersistTasksManager.getInstance().execute(new SeekWaitSendAction(iviUid, watch_id, fromStart, fromSeek_total, duration, content_format, contentId,
                        site, device, uid, app_version));
            }
            return true;

            case VideoStatisticsImpl.SEND_LOGGER_BUFFERING_START: {
                final Bundle b = msg.getData();
                final int contentId = b.getInt("contentid");
                final String watch_id = b.getString("watchid");
                final int fromStart = b.getInt("fromstart");
                final String site = AppConfiguration.getSubsite(b.getInt("site"));
                final int fromSeek_total = b.getInt("seconds");
                final int duration = b.getInt("duration");
                final String uid = b.getString("uid");
                final String device = b.getString("device");
                final String content_format = b.getString("content_format");
                final String iviUid = b.getString("iviuid");

                final int app_version = b.getInt("app_version");

                PersistTasksManager.getInstance().execute(new BufferingStartSendAction(iviUid, watch_id, fromStart, fromSeek_total, duration, content_format, contentId, site, device,
                        uid, app_version));
            }
            return true;

            case VideoStatisticsImpl.SEND_LOGGER_PROBLEM_ADV: {
                // msg.obj must be an AdvProblemContext and is passed through unchanged.
                final AdvProblemContext apc = (AdvProblemContext) msg.obj;
                PersistTasksManager.getInstance().execute(new ProblemAdvSendAction(apc));
            }
            return true;

            case AdvStatistics.MSG_SEND_PX_AUDIT_WITH_LISTENER: {
                // msg.obj must be a Pair of category and AdvPxAudits; the listener comes from the
                // audits object and is told once every queued send reports back.
                final Pair<String, AdvPxAudits> pair = (Pair<String, AdvPxAudits>) msg.obj;
                final AdvPxAudits pxAudits = pair.second;
                final String category = pair.first;

                final AdvPxAudits.AllPxAuditsSenderListener allPxAuditsSenderListener = pxAudits.pxAuditsSenderListener;

                // With no URLs at all, the listener is called at once so the caller is not left
                // waiting.
                if (ArrayUtils.isEmpty(pxAudits.pxAudits)) {
                    allPxAuditsSenderListener.onAllPxAuditsWasSent();
                    return true;
                }

                final Collection<BaseStatSendAction> actions = new ArrayList<>();

                // Both counters are captured by every callback lambda, which needs effectively
                // final holders; AtomicInteger also keeps concurrent increments from being lost.
                final AtomicInteger loadedCount = new AtomicInteger(0);
                final AtomicInteger targetCount = new AtomicInteger(0);

                for (String pxAuditUrl : pxAudits.pxAudits) {
                    // Blank entries are skipped; the rest are trimmed and get the http prefix when
                    // they start with neither scheme, so a URL already starting with https keeps
                    // it.
                    if (!TextUtils.isEmpty(pxAuditUrl)) {
                        pxAuditUrl = pxAuditUrl.trim();
                        if (!(pxAuditUrl.startsWith(HTTP_PREFIX) || pxAuditUrl.startsWith(HTTPS_PREFIX))) {
                            pxAuditUrl = HTTP_PREFIX + pxAuditUrl;
                        }
                        // Each callback increments the shared count, and the one that makes it
                        // equal targetCount fires the listener; with three entries of which one is
                        // empty, targetCount is 2 and the second completion fires it.
                        actions.add(new PxAuditSendAction(category, pxAuditUrl, () -> {
                                    int loadedCountVal = loadedCount.incrementAndGet();
                                    if (loadedCountVal == targetCount.get()) {
                                        allPxAuditsSenderListener.onAllPxAuditsWasSent();
                                    }
                                }
                                , PX_AUDIT_WITH_LISTENER_TIMEOUT));
                    }
                }

                if (!actions.isEmpty()) {
                    // targetCount is set before any action runs; if a callback ran while it was
                    // still 0, the count would already be past it and the listener would never
                    // fire.
                    targetCount.set(actions.size());
                    for (BaseStatSendAction action : actions)
                        PersistTasksManager.getInstance().execute(action);
                } else {
                    // Every entry was null or empty, so no callback will come and the listener is
                    // notified here instead.
                    allPxAuditsSenderListener.onAllPxAuditsWasSent();
                }
            }
            return true;

            case AdvStatistics.MSG_SEND_PX_AUDIT: {
                // Same payload shape as MSG_SEND_PX_AUDIT_WITH_LISTENER but with a plain URL array
                // and no completion callback, so there is no counting or timeout.
                final Pair<String, String[]> pair = (Pair<String, String[]>) msg.obj;
                final String[] pxAuditsUrls = pair.second;
                final String category = pair.first;

                // An empty or missing URL array ends handling with nothing sent.
                if (ArrayUtils.isEmpty(pxAuditsUrls)) return true;

                final Collection<BaseStatSendAction> actions = new ArrayList<>();

                for (String pxAuditUrl : pxAuditsUrls) {
                    if (!TextUtils.isEmpty(pxAuditUrl)) {
                        pxAuditUrl = pxAuditUrl.trim();
                        if (!(pxAuditUrl.startsWith(HTTP_PREFIX) || pxAuditUrl.startsWith(HTTPS_PREFIX))) {
                            pxAuditUrl = HTTP_PREFIX + pxAuditUrl;
                        }
                        actions.add(new PxAuditSendAction(category, pxAuditUrl));
                    }
                }

                if (!actions.isEmpty()) {
                    for (BaseStatSendAction action : actions)
                        PersistTasksManager.getInstance().execute(action);
                }
            }
            return true;

            // arg1 carries the duration, and the content format is taken from the file's first
            // entry in files, so files must not be empty.
            case 6143: { // offline content downloaded
                OfflineFile file = (OfflineFile) msg.obj;
                final int duration = msg.arg1;
                String site = AppConfiguration.getSubsite(file.localRpcContext.actualSubsiteId);
                final ContentDownloadSendAction task = new ContentDownloadSendAction(file.id, site, file.localRpcContext.uid,
                        file.localRpcContext.iviuid, file.files[0].content_format, duration);
                PersistTasksManager.getInstance().execute(task);
            }
            return true;

            // An unhandled code returns false, telling the caller this layer did not take the
            // message.
            default:
                return false;
        }
        // Reached only when the watched-event JSON cannot be built and that case breaks out of the
        // switch.
        return false;
    }

    /**
     * url must be a String or null because it is cast; null or empty skips the request, otherwise
     * prefix, url and suffix are joined and loaded through Requester.loadUrl, and its IOException
     * reaches the caller.
     */
    @SuppressWarnings("unused")
    public static void loadTns(String prefix, Object url, String suffix) throws IOException {
        if (!TextUtils.isEmpty((String) url))
            Requester.loadUrl(prefix + url + suffix);
    }
}
