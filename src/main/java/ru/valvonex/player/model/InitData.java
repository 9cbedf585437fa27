/*
 * Immutable bundle of start-up values for playback, filled once by the constructor and read back
 * through getters. Only getVideoForPlay derives a value. Every other getter returns its field
 * unchanged, so arrays and objects stay shared with whoever built the instance.
 */
package ru.valvonex.player.model;

import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;

public class InitData {
    private final int mBaseAppVersion;
    private final int mCastAppVersion;
    private final int mCastSubsiteId;
    private final int mActualAppVersion;
    private final int mActualSubsite;
    private final IContent mContent;
    private final Video mVideoForPlay;
    private final int mStartTime;
    private final boolean mContinueWatch;
    private final GrootContentContext mGrootContentContext;
    private final int mTrailerId;
    private final Video[] mCollectionVideos;
    private final String mCollectionTitle;
    private final OfflineFile mOfflineFile;

    /**
     * Arguments map one to one onto fields in the order given. Several neighbouring ints
     * (versions, subsite ids, start time, trailer id) share a type, so swapping two of them still
     * compiles.
     */
    public InitData(int baseAppVersion, int castAppVersion, int castSubsiteId, int actualAppVersion, int actualSubsite, IContent content,
                    Video videoForPlay, int startTime, boolean continueWatch, GrootContentContext grootContentContext,
                    int trailerId, Video[] collectionVideos, String collectionTitle, OfflineFile offlineFile) {
        mBaseAppVersion = baseAppVersion;
        mCastAppVersion = castAppVersion;
        mCastSubsiteId = castSubsiteId;
        mActualAppVersion = actualAppVersion;
        mActualSubsite = actualSubsite;
        mContent = content;
        mVideoForPlay = videoForPlay;
        mStartTime = startTime;
        mContinueWatch = continueWatch;
        mGrootContentContext = grootContentContext;
        mTrailerId = trailerId;
        mCollectionVideos = collectionVideos;
        mCollectionTitle = collectionTitle;
        mOfflineFile = offlineFile;
    }

    public int getBaseAppVersion() {
        return mBaseAppVersion;
    }

    public int getActualAppVersion() {
        return mActualAppVersion;
    }

    public int getActualSubsite() {
        return mActualSubsite;
    }

    public int getCastAppVersion() {
        return mCastAppVersion;
    }

    public int getCastSubsiteId() {
        return mCastSubsiteId;
    }

    public IContent getContent() {
        return mContent;
    }

    /**
     * When no video was passed, a new Video is built from the content on every call, so two calls
     * return different objects. A supplied video is returned as it is.
     */
    public Video getVideoForPlay() {
        return mVideoForPlay == null ? new Video(mContent) : mVideoForPlay;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public boolean isContinueWatch() {
        return mContinueWatch;
    }

    public int getTrailerId() {
        return mTrailerId;
    }

    /**
     * Collection videos and title are returned as passed, null included; nothing checks that they
     * belong to mContent.
     */
    public Video[] getCollectionVideos() {
        return mCollectionVideos;
    }

    public String getCollectionTitle() {
        return mCollectionTitle;
    }

    public GrootContentContext getGrootContentContext() {
        return mGrootContentContext;
    }

    public OfflineFile getOfflineFile() {
        return mOfflineFile;
    }
}
