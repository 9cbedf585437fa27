package ru.valvonex.statistics;

import ru.valvonex.models.adv.AdvProblemContext;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.rpc.RpcContext;

/**
 * Entry points the player uses to report viewing, buffering, error and ad events.
 */
public interface VideoStatistics {

	/**
	 * The position is given both in milliseconds (msecFromStart) and as fromStart; useSlave and
	 * isCastMode select the reporting context.
	 */
	void tick(RpcContext rpcContext, VideoFull video, Video videoFile, boolean isDownloaded, int duration, int msecFromStart, boolean isCastMode, String alsoWatchId, boolean useSlave, int fromStart);

	void sendVideoLinkNotValid(VideoFull video);

	void sendVideoPause(int fromReal, VideoFull video);

	void sendVideoResume(int fromReal, VideoFull video);

	void sendVideoFinish(RpcContext video, VideoFull videoFull, int duration, int fromStart, boolean maincast);

    @Deprecated
    void sendError(RpcContext rpcContext, Video videoFile, String contentUrl, boolean isDownloaded, String watch_id, int duartion, boolean isUseSlave);

    /**
     * Insert event send watch history for specific video to queue
     *
     * @param rpcContext main rpc context
     * @param videoFile  video file
     * @param sessionId  session id
     * @param from       from seek time
     * @param to         to seek time
     */
    void sendWatchHistory(RpcContext rpcContext, Video videoFile, int sessionId, int from, int to);

    /**
     * totalPlayedMills is played time in milliseconds; buffersize is reported as the event
     * duration.
     */
    void sendStartLoadingTime(RpcContext rpcContext, String watch_id, int content_id, int totalPlayedMills,  int buffersize, boolean useSlave);

	void sendSeekBufferingTime(RpcContext rpcContext, String watch_id, int content_id, int totalPlayedMills, int buffersize, boolean useSlave);

	void sendBufferingStartEvent(RpcContext rpcContext, String watch_id, int content_id, int totalPlayedMills, boolean useSlave);

	void sendBufferedEvent(RpcContext rpcContext, String watch_id, int content_id, int fromStart, int totalPlayedMills, boolean useSlave);

	/**
	 * Reports a jump on the timeline from prev to target.
	 */
	void sendTimelineChange(int prev, int target);

	void sendAdvError(AdvProblemContext ppc);

    /**
     * Переносит все статистические данные, ранее не посланные на сервер, но помеченные как не потеряные
     * в основную очередь
     */
    void sendEnquedEvents();

	/**
	 * Send statistics about a watched video
	 */
	void sendVideoWatched(RpcContext rpcContext, int contentId, boolean isDownloaded, int totalPlayedMills, int watchPeriod, String adv_content_share_id_without_ads, boolean isUseSlave);

    /**
     * kbs is the measured bandwidth in kilobits per second, passed on unchanged.
     */
    void sendKbs(RpcContext localRpcContext, int kbs, boolean maincast);

    /**
     * Send statistics about error adaptive play
     *
     * @see VideoStatistics#sendError(RpcContext, Video, String, String, int, boolean)
     */
	void sendErrorAdaptive(RpcContext rpcContext, Video videoFile, String watch_id, String contentUrl, int errorId, int currentVideoBitrate,
						   int currentAudioBitrate, String videoSegmentUrl, String audioSegmentUrl, String message, long time, String contentFormat,
						   boolean maincast);

    /**
     * Send statistics about error play video
     */
    void sendError(RpcContext rpcContext, Video videoFile, String watch_id, String contentUrl, int errorId, boolean maincast);
}
