/*
 * Persistable statistics task that reports a playback problem with adaptive streaming. It carries
 * the same seven base values as ProblemPlaySendAction plus the current video and audio bitrates,
 * segment URLs, an error message, an error time in seconds and the content format. send() forwards
 * all fourteen fields to ExtStatisticMethods.loggerProblemAdaptivePlay.
 */
package ru.valvonex.statistics.tasks;

import ru.valvonex.logging.L;
import ru.valvonex.processor.Value;
import ru.valvonex.statistics.ExtStatisticMethods;

public class ProblemAdaptiveSendAction extends BaseStatSendAction {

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

    // доп параметры отчёта
    @Value
    public int mCurrentVideoBitrate;
    @Value
    public int mCurrentAudioBitrate;
    @Value
    public String mVideoSegmentUrl;
    @Value
    public String mAudioSegmentUrl;
    @Value
    public String mErrorMessage;
    /**
     * Declared long, unlike the int counters, and passed through unchanged.
     */
    @Value
    public long mErrorTimeSec;

    @Value
    public String mContentFormat;


    public ProblemAdaptiveSendAction() {
    }


    /**
     * The first seven parameters follow the same order as ProblemPlaySendAction's constructor. The
     * extra parameters come after site, and contentFormat is last.
     */
    public ProblemAdaptiveSendAction(String iviUid, int contentId, String contentUrl, String errorType, int appVersion, int errorId, String site,
                                     int currentVideoBitrate, int currentAudioBitrate, String videoSegmentUrl, String audioSegmentUrl, String errorMessage, long errorTimeSec
            , String contentFormat) {
        mIviUid = iviUid;
        mContentId = contentId;
        mContentUrl = contentUrl;
        mErrorType = errorType;
        mAppVersion = appVersion;
        mErrorId = errorId;
        mSite = site;

        // доп параметры отчёта
        mCurrentVideoBitrate = currentVideoBitrate;
        mCurrentAudioBitrate = currentAudioBitrate;
        mVideoSegmentUrl = videoSegmentUrl;
        mAudioSegmentUrl = audioSegmentUrl;
        mErrorMessage = errorMessage;
        mErrorTimeSec = errorTimeSec;

        mContentFormat = contentFormat;
    }


    @Override
    public void send() throws Exception {
        L.d("iviuid, SEND_LOGGER_PROBLEM_ADAPTIVE_PLAY:", mIviUid);

        // The argument order copies loggerProblemPlay for the first seven values: mIviUid goes
        // fifth, after mAppVersion. The extra fields follow in constructor order.
        ExtStatisticMethods.loggerProblemAdaptivePlay(mContentId,
                mContentUrl,
                mErrorType,
                mAppVersion,
                mIviUid,
                mErrorId,
                mSite,
                mCurrentVideoBitrate,
                mCurrentAudioBitrate,
                mVideoSegmentUrl,
                mAudioSegmentUrl,
                mErrorMessage,
                mErrorTimeSec,
                mContentFormat
        );

        // The log text is the same as in ProblemPlaySendAction, so this line alone cannot tell the
        // two reports apart.
        L.dTag("<statistics>", "sending problem play");
    }
}
