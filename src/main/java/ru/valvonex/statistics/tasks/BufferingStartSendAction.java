/*
 * Persistable statistics task that records a buffering-start event. The constructor copies watch,
 * position, timing and content details into @Value fields. send() forwards them to
 * ExtStatisticMethods.loggerBufferingStart, and BaseStatSendAction.execute() handles any
 * exception.
 */
package ru.valvonex.statistics.tasks;

import ru.valvonex.logging.L;
import ru.valvonex.processor.Value;
import ru.valvonex.statistics.ExtStatisticMethods;

public class BufferingStartSendAction extends BaseStatSendAction {

    @Value
    public String mIviUid;

    @Value
    public String mWatchId;
    @Value
    public int mFromStart;

    @Value
    public int mSeconds;
    @Value
    public int mDuration;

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

    public BufferingStartSendAction() {
    }

    /**
     * Every parameter maps to the field with the matching name except deviceType, which is stored
     * as mDevice.
     */
    public BufferingStartSendAction(String ivi_uid, String watchId, int fromStart, int seconds, int duration, String contentFormat, int contentId, String site, String deviceType, String uid, int app_version) {
        mIviUid = ivi_uid;
        mWatchId = watchId;
        mFromStart = fromStart;
        mSeconds = seconds;
        mDuration = duration;
        mContentFormat = contentFormat;
        mContentId = contentId;
        mSite = site;
        mDevice = deviceType;
        mUid = uid;
        mApp_version = app_version;
    }

    @Override
    public void send() throws Exception {
        L.d("iviuid, SEND_LOGGER_SEEK_BUFFERING_TIME:", mIviUid);

        // mIviUid is only logged. The remaining ten fields are passed in declaration order,
        // starting with mWatchId and ending with mApp_version.
        ExtStatisticMethods.loggerBufferingStart(mWatchId,
                mFromStart,
                mSeconds,
                mDuration,
                mContentFormat,
                mContentId,
                mSite,
                mDevice,
                mUid,
                mApp_version);
        L.dTag(1, "<statistics>", "sending after seek content buffering start");
    }
}
