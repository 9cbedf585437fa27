/*
 * Persistable statistics task for a start-loading time report. The constructor stores watch,
 * position, duration, content and app details. send() forwards them to
 * ExtStatisticMethods.loggerStartLoadingTime, and the base execute() handles any exception.
 */
package ru.valvonex.statistics.tasks;

import ru.valvonex.logging.L;
import ru.valvonex.processor.Value;
import ru.valvonex.statistics.ExtStatisticMethods;

public class StartLoadingSendAction extends BaseStatSendAction {

    @Value
    public String mIviUid;

    @Value
    public String mWatchId;
    @Value
    public int mFromStart;

    @Value
    public int mDuration;
    @Value
    public int mSeconds;

    @Value
    public String mContentFormat;
    @Value
    public int mContentId;
    @Value
    public String mSite;
    @Value
    public String mDevice;

    @Value
    public String mUid;
    @Value
    public int mApp_version;

    public StartLoadingSendAction() {
    }

    /**
     * Here duration comes before seconds, the reverse of the buffering tasks. send() keeps the
     * same order when calling the logger.
     */
    public StartLoadingSendAction(String ivi_uid, String watchId, int fromStart, int duration, int seconds, String contentFormat, int contentId, String site, String deviceType, String uid, int app_version) {
        mIviUid = ivi_uid;
        mWatchId = watchId;
        mFromStart = fromStart;
        mDuration = duration;
        mSeconds = seconds;
        mContentFormat = contentFormat;
        mContentId = contentId;
        mSite = site;
        mDevice = deviceType;
        mUid = uid;
        mApp_version = app_version;
    }

    @Override
    public void send() throws Exception {

        L.d("iviuid, SEND_LOGGER_START_LOADING_TIME:", mIviUid);
        // mIviUid is logged but not passed. The ten other values follow field order, with
        // mDuration ahead of mSeconds.
        ExtStatisticMethods.loggerStartLoadingTime(mWatchId,
                mFromStart,
                mDuration,
                mSeconds,
                mContentFormat,
                mContentId,
                mSite,
                mDevice,
                mUid,
                mApp_version);
        L.dTag("<statistics>", "sending start loading time");
    }
}
