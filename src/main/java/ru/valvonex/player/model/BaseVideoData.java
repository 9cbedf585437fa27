/*
 * Immutable base for player input and output data: the constructor sets every public final field
 * once, and each subclass forwards the shared values through it. Arrays are stored by reference,
 * so a caller that keeps the array can still change its contents.
 */
package ru.valvonex.player.model;

import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.models.rpc.RpcContext;

public abstract class BaseVideoData {
    public final RpcContext RpcContext;
    /* Информация о контенте*/
    public final IContent Content; // Фильм/сериал/коллекция

    /* Видео для воспроизведения*/
    public final Video VideoForPlayer; // Конкретный эпизод в сериале или видео в коллекции
    public final OfflineFile OfflineFile;
    public final int TrailerId; // Если 0, то не трейлер

    /* Все что надо для Watch Else */
    public final Video[] WatchElseVideos;
    public final Class<? extends MediaFormat>[] ExcludedMediaTypes;

    protected BaseVideoData(ru.valvonex.models.rpc.RpcContext rpcContext, IContent content, Video videoForPlayer, OfflineFile offlineFile, int trailerId, Video[] watchElseVideos, Class<? extends MediaFormat>[] excludedMediaTypes) {
        this.RpcContext = rpcContext;
        this.Content = content;
        this.VideoForPlayer = videoForPlayer;
        this.OfflineFile = offlineFile;
        this.TrailerId = trailerId;
        this.WatchElseVideos = watchElseVideos;
        this.ExcludedMediaTypes = excludedMediaTypes;
    }

    /**
     * Only a positive id marks a trailer; 0 or any negative value counts as not a trailer.
     */
    public boolean isTrailer() {
        return this.TrailerId > 0;
    }
}
