/*
 * Persistable statistics task that reports how much content time was watched. It stores content,
 * watch, position and app details, plus optional history and collection values. send() passes all
 * eleven fields to ExtStatisticMethods.loggerContentTime.
 */
package ru.valvonex.statistics.tasks;

import ru.valvonex.logging.L;
import ru.valvonex.processor.Value;
import ru.valvonex.statistics.ExtStatisticMethods;

public class ContentTimeSendAction extends BaseStatSendAction {

    @Value
    public String mIviUid;

    @Value
    public int mContentId;
    @Value
    public String mWatchId;
    @Value
    public int mFromStart;
    @Value
    public int mSeconds;

    @Value
    public String mSite;
    @Value
    public String mUid;
    @Value
    public int mApp_version;

    // для статистики по истории
    @Value
    public String mHistoryType;
    @Value
    public int mCollectionId;
    @Value
    public int mCollectionCategoryId;


    public ContentTimeSendAction() {
    }

    /**
     * Shorthand for reports without history data: mHistoryType stays null and both collection ids
     * are 0.
     */
    public ContentTimeSendAction(String ivi_uid, int contentId, String watchId, int mFromStart, int mSeconds, String site, String uid, int app_version) {
        this(ivi_uid, contentId, watchId, mFromStart, mSeconds, site, uid, app_version, null, 0, 0);
    }

    /**
     * Full constructor. The two parameters that follow app_version are copied unchanged into the
     * history fields and may be null or 0.
     */
    public ContentTimeSendAction(String ivi_uid, int contentId, String watchId, int fromStart, int seconds, String site,
                                 String uid, int app_version, String historyType, int collection_id, int collectionCategoryId) {
        mIviUid = ivi_uid;
        mContentId = contentId;
        mWatchId = watchId;
        mFromStart = fromStart;
        mSeconds = seconds;

        mSite = site;
        mUid = uid;
        mApp_version = app_version;

        mHistoryType = historyType;
        mCollectionId = collection_id;
        mCollectionCategoryId = collectionCategoryId;
    }


    @Override
    public void send() throws Exception {
        L.d("iviuid, SEND_LOGGER_CONTENT_TIME:", mIviUid);

        // Unlike most sibling tasks, the content id comes first here and mIviUid is actually sent,
        // placed between mUid and mApp_version.
        ExtStatisticMethods.loggerContentTime(
                mContentId,
                mWatchId,
                mFromStart,
                mSeconds,
                mSite,
                mUid,
                mIviUid,
                mApp_version,
                mHistoryType,
                mCollectionId,
                mCollectionCategoryId
        );
        // The debug line prints mSeconds and mFromStart, which is enough to check a report without
        // the network call.
        L.dTag(1, "<statistics>", "sending logger content time Seconds: ", mSeconds, " Current time: ", mFromStart);
    }
}
