/*
 * Adapts fixed playback settings to VideoPlayerBack.SettingsProvider. The constructor takes every
 * value once, and each override only returns its stored field, with no copy, default or null
 * check. Arrays handed in therefore stay shared with the caller, and a null argument comes back as
 * null. Nothing is loaded or computed here; the object carries values gathered elsewhere into the
 * interface the player reads.
 */
package ru.valvonex.player.model;

import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.files.Localization;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.player.flow.VideoPlayerBack;

public class HolderSettingsProvider implements VideoPlayerBack.SettingsProvider {
    private final int mAppVersion;
    private final VersionInfo mVersionInfo;
    private final Localization[] mLocalizations;
    private final SubtitlesFile[] mSubtitlesFiles;
    private final ContentQuality[] mQualities;
    private final ContentQuality[] mPaidQualities;
    private final IContent mContent;
    private final GrootContentContext mGrootContentContext;

    public HolderSettingsProvider(int appVersion, VersionInfo versionInfo, Localization[] localizations,
                                  SubtitlesFile[] subtitlesFiles, ContentQuality[] qualities,
                                  ContentQuality[] paidQualities, IContent content,
                                  GrootContentContext grootContentContext) {
        mAppVersion = appVersion;
        mVersionInfo = versionInfo;
        mLocalizations = localizations;
        mSubtitlesFiles = subtitlesFiles;
        mQualities = qualities;
        mPaidQualities = paidQualities;
        mContent = content;
        mGrootContentContext = grootContentContext;
    }

    @Override
    public int getAppVersion() {
        return mAppVersion;
    }

    @Override
    public VersionInfo getVersionInfo() {
        return mVersionInfo;
    }

    @Override
    public Localization[] getLocalizations() {
        return mLocalizations;
    }

    @Override
    public SubtitlesFile[] getSubtitlesFiles() {
        return mSubtitlesFiles;
    }

    @Override
    public ContentQuality[] getQualities() {
        return mQualities;
    }

    /**
     * Paid qualities are kept apart from getQualities and returned as passed; nothing here merges
     * or filters the two lists.
     */
    @Override
    public ContentQuality[] getPaidQualities() {
        return mPaidQualities;
    }

    @Override
    public IContent getContent() {
        return mContent;
    }

    @Override
    public GrootContentContext getContentContext() {
        return mGrootContentContext;
    }
}
