/*
 * Player input data. It adds to the shared BaseVideoData fields the PlaybackFlowController
 * factories for episode and watch-else providers, plus flags for recommendation loading, cast and
 * repeat. All of its fields are public and final and are set once in the constructor.
 */
package ru.valvonex.player.model;

import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.player.flow.PlaybackFlowController;

/**
 * Исходные данные для плеера.
 */
public class VideoInputData extends BaseVideoData {
    public final PlaybackFlowController.FlowEpisodesProviderFactory mEpisodesProviderFactory;
    public final PlaybackFlowController.FlowWatchElseProviderFactory mWatchElseProviderFactory;
    public final boolean NeedLoadRecommendation;
    public final boolean IsForCast;
    public final boolean IsRepeat;

    /**
     * The factories come between trailerId and watchElseVideos in the argument list, unlike the
     * parent's order, so call sites must follow this order. The shared values are forwarded to
     * BaseVideoData.
     */
    public VideoInputData(RpcContext rpcContext, IContent content, Video videoForPlayer, OfflineFile offlineFile, int trailerId,
                          PlaybackFlowController.FlowEpisodesProviderFactory episodesProviderFactory, PlaybackFlowController.FlowWatchElseProviderFactory watchElseProviderFactory, Video[] watchElseVideos, Class<? extends MediaFormat>[] excludedMediaTypes, boolean needLoadRecommendation, boolean isForCast, boolean isRepeat) {
        super(rpcContext, content, videoForPlayer, offlineFile, trailerId, watchElseVideos, excludedMediaTypes);
        this.mEpisodesProviderFactory = episodesProviderFactory;
        this.mWatchElseProviderFactory = watchElseProviderFactory;
        this.NeedLoadRecommendation = needLoadRecommendation;
        this.IsForCast = isForCast;
        this.IsRepeat = isRepeat;
    }
}
