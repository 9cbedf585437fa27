/*
 * Holds the state gathered when content is initialized for playback: output data, start flag,
 * source, watch-else videos, content context, remote and offline flags, collection title, playback
 * type, episodes holder and next endscreen video. It is the value that OnPlayListener.onInitialize
 * receives. Every field is final and set once in the package-private constructor, which also
 * derives the playback type. The getters return the stored values, while the content, player video
 * and trailer getters read through the output data and handle its absence.
 */
package ru.valvonex.player.flow;

import ru.valvonex.constants.GrootConstants;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.player.model.PlaybackType;
import ru.valvonex.player.model.VideoOutputData;

public class InitializedContentData {
    private final VideoOutputData mOutputData;
    private final boolean mIsStarted;
    private final GrootConstants.From mGrootPlayerFrom;
    private final Video[] mWatchElseVideos;
    private final GrootContentContext mGrootContentContext;
    private final boolean mIsRemote;
    private final String mCollectionTitle;
    /**
     * May differ from the playbackType passed to the constructor, because offline content with
     * subtitles is switched to the subtitled variant.
     */
    private final PlaybackType mPlaybackType;
    private final EpisodesBlockHolder mEpisodesBlockHolder;
    private final Video mNextContentForEndscreen;
    private final boolean mOffline;

    /**
     * Package-private, so only code in this package can build instances; outputData may be null,
     * and the null-aware getters below allow for that.
     */
    InitializedContentData(VideoOutputData outputData,
                           boolean isStarted,
                           GrootConstants.From grootPlayerFrom,
                           Video[] watchElseVideos,
                           GrootContentContext grootContentContext,
                           boolean isRemote,
                           String collectionTitle,
                           PlaybackType playbackType,
                           EpisodesBlockHolder episodesBlockHolder,
                           Video nextContentForEndscreen,
                           boolean offline) {
        mOutputData = outputData;
        mIsStarted = isStarted;
        mGrootPlayerFrom = grootPlayerFrom;
        mWatchElseVideos = watchElseVideos;
        mGrootContentContext = grootContentContext;
        mIsRemote = isRemote;
        mCollectionTitle = collectionTitle;
        mEpisodesBlockHolder = episodesBlockHolder;
        mNextContentForEndscreen = nextContentForEndscreen;
        mOffline = offline;
        //для оффлайна при наличии субтитров используем тип с субтитрами
        final VideoFull videoFull = (outputData == null) ? null : outputData.VideoFull;
        // Example: offline=true and outputData.VideoFull.subtitles non-null gives
        // playbackType.getTypeWithSubtitles(); offline=false, a null outputData, a null VideoFull
        // or null subtitles keeps playbackType as given. playbackType is dereferenced only on this
        // first branch.
        if (mOffline && (videoFull != null) && (videoFull.subtitles != null)) {
            mPlaybackType = playbackType.getTypeWithSubtitles();
        } else {
            mPlaybackType = playbackType;
        }
    }

    public VideoOutputData getOutputData() {
        return mOutputData;
    }

    /**
     * Returns null instead of throwing when no output data was given.
     */
    public IContent getContent() {
        return (mOutputData == null) ? null : mOutputData.Content;
    }

    /**
     * Returns null when output data is absent.
     */
    public Video getVideoForPlayer() {
        return (mOutputData == null) ? null : mOutputData.VideoForPlayer;
    }

    /**
     * False when output data is null, so a missing output is treated as non-trailer content.
     */
    public boolean isTrailer(){
        return (mOutputData != null) && mOutputData.isTrailer();
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    public GrootConstants.From getGrootPlayerFrom() {
        return mGrootPlayerFrom;
    }

    /**
     * Returns the stored array itself, so changes made through it are seen by every holder of this
     * object.
     */
    public Video[] getWatchElseVideos() {
        return mWatchElseVideos;
    }

    public GrootContentContext getGrootContentContext() {
        return mGrootContentContext;
    }

    public boolean isRemote() {
        return mIsRemote;
    }

    public String getCollectionTitle() {
        return mCollectionTitle;
    }

    public PlaybackType getPlaybackType() {
        return mPlaybackType;
    }

    public EpisodesBlockHolder getEpisodesBlockHolder() {
        return mEpisodesBlockHolder;
    }

    public boolean isOffline() {
        return mOffline;
    }

    public Video getNextContentForEndscreen() {
        return mNextContentForEndscreen;
    }
}
