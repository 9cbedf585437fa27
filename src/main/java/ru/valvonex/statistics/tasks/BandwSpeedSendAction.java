/*
 * Persistable statistics task that reports a measured bandwidth speed for one watch session. The
 * @Value fields are the only data send() reads. BaseStatSendAction.execute() turns the outcome of
 * send() into its boolean result.
 */
package ru.valvonex.statistics.tasks;

import ru.valvonex.logging.L;
import ru.valvonex.processor.Value;
import ru.valvonex.statistics.ExtStatisticMethods;

public class BandwSpeedSendAction extends BaseStatSendAction {

    @Value
    public String mIviUid;

    @Value
    public String mWatchId;
    @Value
    public int mContentId;
    @Value
    public String mSite;
    @Value
    public int mApp_version;
    @Value
    public String mUid;

    @Value
    public int mSpeed;

    /**
     * Leaves every report field at its default value; only the base constructor's time-based key
     * is set.
     */
    public BandwSpeedSendAction() {
    }

    public BandwSpeedSendAction(String ivi_uid, String watchId, int contentId, String site, int app_version, String uid, int speed) {
        mIviUid = ivi_uid;
        mWatchId = watchId;
        mContentId = contentId;
        mSite = site;
        mApp_version = app_version;
        mUid = uid;
        mSpeed = speed;
    }

    @Override
    public void send() throws Exception {
        L.d("iviuid, SEND_LOGGER_BANDWIDTH_SPEED:", mIviUid);

        // The argument order differs from the field order: mIviUid is passed last, after mSpeed,
        // while mWatchId leads.
        ExtStatisticMethods.loggerBandwidthSpeed(mWatchId,
                mContentId,
                mSite,
                mApp_version,
                mUid,
                mSpeed,
                mIviUid);
        L.dTag("<statistics>", "sending bandwidth speed");
    }
}
