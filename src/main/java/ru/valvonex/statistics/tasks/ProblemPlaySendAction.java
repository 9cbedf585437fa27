/*
 * Persistable statistics task that reports a failed playback with content id, URL, error type and
 * id, app version and site. send() forwards them to ExtStatisticMethods.loggerProblemPlay, and the
 * base execute() handles any exception.
 */
package ru.valvonex.statistics.tasks;

import ru.valvonex.logging.L;
import ru.valvonex.processor.Value;
import ru.valvonex.statistics.ExtStatisticMethods;

public class ProblemPlaySendAction extends BaseStatSendAction {

    @Value
    public String mIviUid;

    @Value
    public int mContentId;
    @Value
    public String mContentUrl;
    @Value
    public String mErrorType;
    @Value
    public int mAppVersion;
    @Value
    public int mErrorId;
    @Value
    public String mSite;

    public ProblemPlaySendAction() {
    }

    /**
     * Parameters map one-to-one onto fields; ivi_uid is stored as mIviUid.
     */
    public ProblemPlaySendAction(String ivi_uid, int contentId, String contentUrl, String errorType, int appVersion, int errorId, String site) {
        mIviUid = ivi_uid;
        mContentId = contentId;
        mContentUrl = contentUrl;
        mErrorType = errorType;
        mAppVersion = appVersion;
        mErrorId = errorId;
        mSite = site;
    }

    @Override
    public void send() throws Exception {
        L.d("iviuid, SEND_LOGGER_PROBLEM_PLAY:", mIviUid);

        // mIviUid is passed fifth, between mAppVersion and mErrorId, not in its declaration
        // position.
        ExtStatisticMethods.loggerProblemPlay(mContentId,
                mContentUrl,
                mErrorType,
                mAppVersion,
                mIviUid,
                mErrorId,
                mSite);

        L.dTag("<statistics>", "sending problem play");
    }
}
