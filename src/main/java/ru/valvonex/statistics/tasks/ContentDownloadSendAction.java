/*
 * A statistics task that carries the fields of one download event and reports them through
 * ExtStatisticMethods when send() runs.
 */
package ru.valvonex.statistics.tasks;

import ru.valvonex.logging.L;
import ru.valvonex.processor.Value;
import ru.valvonex.statistics.ExtStatisticMethods;

/**
 * Persisted task reporting a downloaded content item.
 */
public class ContentDownloadSendAction extends BaseStatSendAction {

    @Value
    public int mContentId;
    @Value
    public String mSite;
    @Value
    public String mUid;
    @Value
    public String mIviUid;
    @Value
    public String mContentFormat;
    @Value
    public int mDuration;

    /**
     * Leaves every field at its default: 0 for the ints, null for the strings.
     */
    public ContentDownloadSendAction() {
    }

    public ContentDownloadSendAction(int contentId, String site, String uid, String iviUid, String contentFormat, int duration) {
        mContentId = contentId;
        mSite = site;
        mUid = uid;
        mIviUid = iviUid;
        mContentFormat = contentFormat;
        mDuration = duration;
    }

    @Override
    protected void send() throws Exception {
        // The values go out unchanged in constructor order; the debug line is logged only if
        // loggerContentDownload returns without throwing.
        ExtStatisticMethods.loggerContentDownload(mContentId, mSite, mUid, mIviUid, mContentFormat, mDuration);
        L.dTag("<statistics>", "sending logger content download");
    }
}
