/*
 * Sends advertising tracking pixels as playback of an ad advances: start, 25/50/75/100 percent,
 * watched, five-second point, click, pause, resume, close and a periodic rnd-stamped pixel. tick
 * is the driver. It derives the percent played from fromStart and fullDuration and calls each send
 * method, and most of those use once-only flags in mAdvStatisticData so repeated ticks emit each
 * milestone at most once. Every pixel leaves as an EventBus model message holding a Pair of log
 * tag and URL array. The start audits use a listener variant that ends by posting a view message
 * with the Adv.
 */
package ru.valvonex.player.statistics;

import android.text.TextUtils;
import android.util.Pair;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ru.valvonex.models.BaseValue;
import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.adv.AdvBlockType;
import ru.valvonex.models.adv.AdvPxAudits;
import ru.valvonex.models.adv.AdvStatisticData;
import ru.valvonex.models.adv.IAdvStatistics;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.rpc.RpcAdvContext;
import ru.valvonex.tools.EventBus;
import ru.valvonex.utils.ArrayUtils;

public class AdvStatistics extends BaseValue implements IAdvStatistics {
    /**
     * nextInt with this bound yields a value from 0 to 999999 for the rnd query parameter.
     */
    private static final int ADRIVER_RANDOM_BASE = 1_000_000;
    private static final Random ADRIVER_RANDOM_GEN = new SecureRandom();

    /**
     * Holds the once-only flags, the last seen second, the distinct-second counter and the adriver
     * event counter. There is one set per instance whatever Adv is passed in, so flags set for one
     * ad stay set for the next.
     */
    private final AdvStatisticData mAdvStatisticData = new AdvStatisticData();
    /**
     * Set once and never cleared here, so the five-second pixel goes out at most once per
     * instance.
     */
    private boolean mIsFiveSecondPointSent;


    /**
     * Model message for plain pixel sends. arg1 carries the percent from sendAudits or 101 from
     * sendStatisticsPixel, and the payload is a Pair of tag and URL array.
     */
    public static final int MSG_SEND_PX_AUDIT = 6129;
    /**
     * Отправка audit px с последующим вызовом загрузки и проигрывания следующей рекламы
     */
    public static final int MSG_SEND_PX_AUDIT_WITH_LISTENER
            = MSG_SEND_PX_AUDIT + 1;

    public AdvStatistics() {
    }

    @Override
    public synchronized void tick(VideoFull video, int pos,
                                  AdvBlockType blockType,
                                  Adv currentAdv,
                                  int fromStart, int fullDuration, boolean isPurchased) {
        // For loaded MRAID ads this runs before the duration guard and goes through the Adv's own
        // advStatistics, whose once-only flag limits it to one watched send.
        if (currentAdv.getType() == Adv.AdvType.MRAID && !isPurchased && currentAdv.mraidLoaded) {
            currentAdv.advStatistics.sendAdvWatched(video, pos, currentAdv);
        }
        // Guards the division below against zero duration and skips ticks with a negative
        // position.
        if (fullDuration > 0 && fromStart >= 0) {
            final int sec_to_mark = currentAdv.sec_to_mark;
            final int percent_to_mark = currentAdv.percent_to_mark;
            // Truncated percent: fromStart 15 of fullDuration 60 gives 25, and 44 of 60 gives 73.
            final int percentFromStart = (int) ((double) fromStart / (double) fullDuration * 100.0);
            if (fromStart == 1) {
                sendAdvStart(blockType, currentAdv);
            }
            // Thresholds are cumulative. A jump from 10% to 80% in one tick emits 25, 50 and 75
            // together, and later ticks are no-ops thanks to each method's flag.
            if (percentFromStart >= 25) {
                send25Percent(currentAdv);
            }
            if (percentFromStart >= 50) {
                send50Percent(currentAdv);
            }
            if (percentFromStart >= 75) {
                send75Percent(currentAdv);
            }
            // The watched pixel goes through sendAdvWatched's own flag, so it fires once even
            // though the condition stays true on later ticks.
            if (conditionToSendAdvWatched(sec_to_mark, fromStart, percent_to_mark, percentFromStart)) {
                sendAdvWatched(video, pos, currentAdv);
            }
            if (fromStart == 5 && !mIsFiveSecondPointSent && !TextUtils.isEmpty(currentAdv.fiveSecondPoint)) {
                mIsFiveSecondPointSent = true;
                sendFiveSecondPoint(currentAdv);
            }
            // Fires on every tick whose second is a multiple of five, including 0. Each call
            // stamps a fresh rnd and the next type counter value.
            if (fromStart == 0 || fromStart % 5 == 0) {
                sendAdriverPixel(currentAdv);
            }
            // Counts distinct seconds only: several ticks at the same fromStart add one, while a
            // seek back to a different second still counts.
            if (mAdvStatisticData.LastSec != fromStart) {
                mAdvStatisticData.LastSec = fromStart;
                mAdvStatisticData.SecCount++;
                onNewSec(mAdvStatisticData.SecCount, currentAdv.rpcAdvContext);
            }
        }
    }

    @Override
    public void onVideoCompletion(AdvBlockType blockType,
                                  Adv currentAdv) {
        // send100Percent in spite of percent of actual watching
        send100Percent(blockType, currentAdv);
    }

    @Override
    public void onVideoClose(Adv currentAdv) {
        sendAdvClose(currentAdv);
    }

    /**
     * on each new second of video playing
     *
     */
    private synchronized void onNewSec(int iSec, RpcAdvContext rpcAdvContext) {
        // TODO add some pixels
    }

    /**
     * The start audits use the listener path, so the follow-up view message is posted even when
     * the ad has no start audits.
     */
    @Override
    public synchronized void sendAdvStart(AdvBlockType blockType,
                                          Adv currentAdv) {
        if (!mAdvStatisticData.IsStartSent) {
            mAdvStatisticData.IsStartSent = true;
            sendAuditsWithListener("advStart", currentAdv.pxVastAudit, currentAdv);
        }
    }

    /**
     * Guarded by the Adv's own clicked field rather than this instance's flags, so each Adv
     * reports one click. addClick and px_audit_click are sent without an emptiness check.
     */
    @Override
    public synchronized void sendAdvClicked(final int pos,
                                            AdvBlockType blockType,
                                            Adv currentAdv) {
        if (!currentAdv.clicked) {
            currentAdv.clicked = true;
            sendStatisticsPixel("addClick", currentAdv.addClick);
            sendStatisticsPixel("px_audit_click", currentAdv.px_audit_click);
            if (currentAdv.clickTracking != null) {
                for (String url : currentAdv.clickTracking) {
                    sendStatisticsPixel("ClickTracking", url);
                }
            }
        }
    }

    /**
     * There is no once-only flag here: every pause resends all pause URLs, and a null Adv or list
     * sends nothing.
     */
    @Override
    public synchronized void sendAdvPaused(Adv currentAdv) {
        if (currentAdv != null && currentAdv.pxVastAuditPause != null) {
            for (String url : currentAdv.pxVastAuditPause) {
                sendStatisticsPixel("pause", url);
            }
        }
    }

    @Override
    public synchronized void sendAdvResumed(Adv currentAdv) {
        if (currentAdv != null && currentAdv.pxVastAuditResume != null) {
            for (String url : currentAdv.pxVastAuditResume) {
                sendStatisticsPixel("resume", url);
            }
        }
    }

    /**
     * The postroll/midroll hooks are no-ops in this class. px_audit entries go out with arg1 0
     * after empty and "null" entries are filtered.
     */
    @Override
    public synchronized void sendAdvWatched(VideoFull video, final int pos, Adv currentAdv) {
        if (!mAdvStatisticData.IsAdvWatchedSent) {
            mAdvStatisticData.IsAdvWatchedSent = true;
            if ("postroll".equals(currentAdv.type)){
                sendPostrollWatched(video);
            } else if ("midroll".equals(currentAdv.type)){
                sendMidrollWatched(video);
            }
            sendAudits("px_audit", 0, currentAdv.px_audit);
        }
    }

    @Override
    public synchronized void send25Percent(Adv currentAdv) {
        if (!mAdvStatisticData.Is25PercentSent) {
            mAdvStatisticData.Is25PercentSent = true;
            sendAudits("px_audit_25", 25, currentAdv.px_audits_25);
        }
    }

    @Override
    public synchronized void send50Percent(Adv currentAdv) {
        if (!mAdvStatisticData.Is50PercentSent) {
            mAdvStatisticData.Is50PercentSent = true;
            sendAudits("px_audit_50", 50, currentAdv.px_audits_50);
        }
    }

    @Override
    public synchronized void send75Percent(Adv currentAdv) {
        if (!mAdvStatisticData.Is75PercentSent) {
            mAdvStatisticData.Is75PercentSent = true;
            sendAudits("px_audit_75", 75, currentAdv.px_audits_75);
        }
    }

    /**
     * Called from onVideoCompletion regardless of the percent reached, and it also emits one more
     * adriver pixel.
     */
    @Override
    public synchronized void send100Percent(AdvBlockType blockType,
                                            Adv currentAdv) {
        if (!mAdvStatisticData.Is100PercentSent) {
            mAdvStatisticData.Is100PercentSent = true;
            sendAudits("px_audit_100", 100, currentAdv.px_audits_100);
            sendAdriverPixel(currentAdv);
        }
    }

    /**
     * The close audit is skipped when empty or "null", but the adriver pixel is still sent, once
     * per instance.
     */
    @Override
    public synchronized void sendAdvClose(Adv currentAdv) {
        if (!mAdvStatisticData.IsFinishSent) {
            mAdvStatisticData.IsFinishSent = true;
            final String close_px_audit = currentAdv.close_px_audit;
            if (!isAuditEmpty(close_px_audit)) {
                sendStatisticsPixel("close_px_audit", close_px_audit);
            }
            sendAdriverPixel(currentAdv);
        }
    }

    /**
     * @param audit treated as empty when it is empty or the string "null"
     */
    public static boolean isAuditEmpty(String audit) {
        return TextUtils.isEmpty(audit) || "null".equalsIgnoreCase(audit);
    }

    /**
     * Drops empty and "null" entries. When nothing remains, no message is posted. Otherwise one
     * message carries all survivors with logCurTime as arg1.
     */
    public static void sendAudits(final String logTag,
                                  final int logCurTime,
                                  final String[] auditsList) {
        if (ArrayUtils.isEmpty(auditsList)) return;

        List<String> audits = new ArrayList<>();

        for (String audit : auditsList) {
            if (!isAuditEmpty(audit)) {
                audits.add(audit);
            }
        }
        if (!audits.isEmpty()) {
            EventBus.getInst().sendModelMessage(
                    MSG_SEND_PX_AUDIT,
                    logCurTime,
                    0,
                    new Pair<>(logTag, audits.toArray(new String[audits.size()])));
        }
    }

    /**
     * Every path ends in sendLoadNextAdvMessage. It runs directly when the list is empty or fully
     * filtered, and otherwise it is left to the listener bundled with the AdvPxAudits in the
     * message payload.
     */
    private static void sendAuditsWithListener(final String logTag, final String[] auditsList,
                                               final Adv adv) {
        if (ArrayUtils.isEmpty(auditsList)) {
            sendLoadNextAdvMessage(adv);
            return;
        }

        final List<String> audits = new ArrayList<>();
        for (String audit : auditsList) {
            if (!isAuditEmpty(audit)) {
                audits.add(audit);
            }
        }
        if (!audits.isEmpty()) {
            AdvPxAudits.AllPxAuditsSenderListener advPxAuditsListener
                    = () -> sendLoadNextAdvMessage(adv);
            final AdvPxAudits advPxAudits
                    = new AdvPxAudits(audits.toArray(new String[audits.size()]),
                    advPxAuditsListener);
            EventBus.getInst().sendModelMessage(MSG_SEND_PX_AUDIT_WITH_LISTENER,
                    new Pair<>(logTag, advPxAudits));
        } else {
            sendLoadNextAdvMessage(adv);
        }
    }

    /**
     * Posts view message 18404 with the Adv as payload.
     */
    private static void sendLoadNextAdvMessage(Adv adv) {
        EventBus.getInst().sendViewMessage(
                18404, adv);
    }

    /**
     * No flag here; tick supplies the once-only guard and the emptiness check.
     */
    @Override
    public void sendFiveSecondPoint(Adv currentAdv) {
        sendStatisticsPixel("fiveSecondPoint", currentAdv.fiveSecondPoint);
    }

    @Override
    public void sendMidrollWatched(VideoFull video) {
        //Nothing
    }

    @Override
    public void sendPostrollWatched(VideoFull video) {
        //Nothing
    }

    @Deprecated
    @Override
    public void sendAdvSkip(AdvBlockType blockType) {
        //Nothing
    }

    @Override
    public synchronized void sendAdriverPixel(Adv currentAdv) {
        // Example: a pixel with query a=1&rnd=7 becomes a=1&rnd=N&type=0 on the first call, and a
        // pixel with no query gets ?rnd=N&type=0.
        if (!TextUtils.isEmpty(currentAdv.adriverPixel)) {
            final int rnd = ADRIVER_RANDOM_GEN.nextInt(ADRIVER_RANDOM_BASE);
            final StringBuilder builder = new StringBuilder();
            if (currentAdv.adriverPixel.contains("rnd")) {
                // Only the first rnd= occurrence, with any digits after it, is replaced.
                builder.append(currentAdv.adriverPixel.replaceFirst("rnd=\\d*",
                        new StringBuilder()
                                .append("rnd=")
                                .append(rnd).toString()));
            } else {
                builder.append(currentAdv.adriverPixel)
                        .append(currentAdv.adriverPixel.contains("?") ? "&" : "?")
                        .append("rnd=")
                        .append(rnd);
            }
            // Post-increment: the type values run 0, 1, 2 across all adriver pixels of this
            // instance.
            sendStatisticsPixel("adriverPixel", builder
                    .append("&type=")
                    .append(mAdvStatisticData.AdriverPixelEventsCounter++)
                    .toString());
        }
    }

    /**
     * A single URL is wrapped in a one-element array and sent without an emptiness check, using
     * arg1 101.
     */
    private static void sendStatisticsPixel(final String name, final String pixel) {
        EventBus.getInst().sendModelMessage(
                MSG_SEND_PX_AUDIT,
                101,
                0,
                new Pair<>(name, new String[]{pixel})
        );
    }

    /**
     * Watched is met by reaching sec_to_mark seconds when that is positive, or by reaching
     * percent_to_mark percent when that is positive. When neither is positive it is met at the
     * first second: for example sec_to_mark 10 fires at second 10, and both zero fires at
     * fromStart 1.
     */
    private boolean conditionToSendAdvWatched(int sec_to_mark, int fromStart, int percent_to_mark, int percentFromStart) {
        return (sec_to_mark > 0 && fromStart >= sec_to_mark) ||
                (sec_to_mark <= 0 && percent_to_mark <= 0 && fromStart == 1) ||
                (percent_to_mark > 0 && percentFromStart >= percent_to_mark);
    }

}
