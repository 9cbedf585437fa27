/*
 * Turns TV channel playback events into statistics reports. Each method reads site, uid, iviuid,
 * app version and device from the ParamsProvider at call time and passes them, with the event
 * data, to the matching TV method of ExtStatisticMethods. That method builds the form body and
 * hands it to the StatSender, so nothing is posted from here.
 */
package ru.valvonex.statistics;

public class ChannelsWatchStatistics {
    private final ParamsProvider mParamsProvider;
    private final ExtStatisticMethods.StatSender mStatSender;

    /**
     * Queried on every event rather than once, so a changed uid or site shows up in the very next
     * report.
     */
    public interface ParamsProvider {

        String getSite();
        String getUid();
        String getIviUid();
        int getAppVersion();
        String getDevice();
    }

    public ChannelsWatchStatistics(ParamsProvider paramsProvider,
                                   ExtStatisticMethods.StatSender statSender) {
        mParamsProvider = paramsProvider;
        mStatSender = statSender;
    }

    public void contentTime(int contentId, String watchId, int fromStart, int seconds, int epgId) {
        ExtStatisticMethods.loggerContentTimeTv(mStatSender,
                contentId, watchId, fromStart, seconds,
                mParamsProvider.getSite(),
                mParamsProvider.getUid(),
                mParamsProvider.getIviUid(),
                mParamsProvider.getAppVersion(),
                epgId);
    }

    public void buffering(int typeId,
                          String watchId,
                          int fromStart,
                          int seconds,
                          int duration,
                          String contentFormat,
                          int contentId,
                          int epgId) {
        // Only the start, buffering and rewind type ids are accepted. Any other value, including
        // WATCH_LOAD_BUFFERING_START_TYPE_ID, throws IllegalArgumentException before anything
        // reaches the StatSender. For example, typeId 2 produces type_id=2 followed later by
        // epg_id and is_tv=true.
        if (typeId == ExtStatisticMethods.WATCH_LOAD_START_TYPE_ID
                || typeId == ExtStatisticMethods.WATCH_LOAD_BUFFERING_TYPE_ID
                || typeId == ExtStatisticMethods.WATCH_LOAD_REWIND_TYPE_ID) {
            ExtStatisticMethods.loggerLoadingTimeTv(mStatSender, watchId,
                    fromStart, seconds, duration, contentFormat, contentId,
                    mParamsProvider.getSite(),
                    mParamsProvider.getDevice(),
                    mParamsProvider.getUid(),
                    typeId,
                    mParamsProvider.getAppVersion(),
                    epgId);
        } else {
            throw new IllegalArgumentException("type_id must be one of " + ExtStatisticMethods.WATCH_LOAD_START_TYPE_ID
                    + ", " + ExtStatisticMethods.WATCH_LOAD_BUFFERING_TYPE_ID + ", "
                    + ExtStatisticMethods.WATCH_LOAD_REWIND_TYPE_ID);
        }
    }

    public void problems(int contentId, String request, String exceptionMessage, int watchId,
                         int epgId) {
        // watchId is an int on this path and is written under the errorId key; it is left out when
        // it is 0. The device value from the provider is not part of this report.
        ExtStatisticMethods.loggerProblemPlayTv(mStatSender,
                contentId,
                request,
                exceptionMessage,
                mParamsProvider.getAppVersion(),
                mParamsProvider.getIviUid(),
                watchId,
                epgId,
                mParamsProvider.getSite());
    }

}
