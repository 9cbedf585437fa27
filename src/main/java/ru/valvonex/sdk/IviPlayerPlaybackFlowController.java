/*
 * Adapts the generic playback flow controller to the SDK's public audio, quality and subtitle
 * types. Each time a full video arrives, processVideoFull rebuilds two pairs of state. One pair is
 * the lookup maps from language code to the internal Localization or SubtitlesFile; the other is
 * the arrays of SDK-facing IviPlayerLocalization and IviPlayerTimedText objects. The getters read
 * the current selection from the content settings controller and find the matching SDK object. The
 * setters translate an SDK object back through the maps and hand the internal object to the base
 * class. Ads are disabled and user updates are skipped in this flow.
 */
package ru.valvonex.sdk;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import ru.valvonex.db.Database;
import ru.valvonex.mapi.light.RpcContextFactory;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.files.Localization;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.models.player.settings.PlayerSettings;
import ru.valvonex.models.rpc.RpcAdvContext;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.player.adapter.RemotePlayerAdapterProvider;
import ru.valvonex.player.adv.RpcAdvContextFactory;
import ru.valvonex.player.cast.RemoteDeviceController;
import ru.valvonex.player.flow.BasePlaybackFlowController;
import ru.valvonex.player.model.VideoOutputData;
import ru.valvonex.tools.EventBus;
import ru.valvonex.utils.ArrayUtils;

class IviPlayerPlaybackFlowController extends BasePlaybackFlowController<VideoOutputData> {

	/**
	 * Session passed into every RpcContext this controller creates.
	 */
	private final String mUserSession;

    /**
     * Lookup used by setCurrentSdkLocalization; null until processVideoFull finds at least one
     * localization with playable qualities.
     */
    private Map<String, Localization> mLangCodeToLocalizationMap = null;
    private IviPlayerLocalization[] mSdkLocalizations = null;

    /**
     * Lookup used by setCurrentSdkTimedText; null when the video has no subtitles.
     */
    private Map<String, SubtitlesFile> mLangCodeToSubtitleFileMap = null;
    private IviPlayerTimedText[] mSdkTimedTexts = null;

	 IviPlayerPlaybackFlowController(final String userSession,
									 final Context context,
									 @Nullable final RemotePlayerAdapterProvider remoteProvider,
									 @Nullable final RemoteDeviceController remoteDeviceController) {
        super(context, remoteProvider, remoteDeviceController);
        mUserSession = userSession;
    }

    @Override
    protected IAdvDatabase.Factory getDatabaseFactory() {
        return new IviPlayerDatabaseFactory();
    }

    @Override
    protected RpcAdvContextFactory getRpcAdvContextFactory() {
        return new IviPlayerRpcAdvContextFactory();
    }

    @Override
    protected RpcContext createRpcContext(final boolean is_trailer) {
        // The trailer flag is ignored; both cases build the same context.
        return createRpcContext();
    }

    protected RpcContext createRpcContext() {
        // The content id is the loaded content's id when there is content, otherwise the trailer
        // id.
        return RpcContextFactory.create(mBaseAppVersion, mCastAppVersion, mCastSubsiteId, 0L, mUserSession,
				mContent != null ? mContent.getId() : mTrailerId);
    }

    @Override
    protected void updateUser(final RpcContext rpcContext) {
        //no-op
    }

    @Override
    protected boolean isNeedToShowAdvs() {
        return false;
    }

    @Override
    protected void processVideoFull(final VideoFull video) {
	    // The base class processes the video first. The SDK view is then rebuilt with the current
	    // version info and no excluded media types.
	    super.processVideoFull(video);
		processVideoFull(mVersionInfo, video, null);
	}

	protected void processVideoFull(final VersionInfo versionInfo, final VideoFull video, final Class<? extends MediaFormat>[] excludedTypes) {
    	// A null video clears all four fields, so the getters return null rather than data from
    	// the previous video.
    	if (video == null) {
    		mLangCodeToLocalizationMap = null;
    		mSdkLocalizations = null;

			mLangCodeToSubtitleFileMap = null;
			mSdkTimedTexts = null;
            return;
        }

		// Subtitles are processed before localizations because each localization looks up its
		// forced subtitles by subtitle id in this map.
		final SparseArray<IviPlayerTimedText> subtitleIdToTimedTextMap;
		if (!ArrayUtils.isEmpty(video.subtitles)) {
			mLangCodeToSubtitleFileMap = new HashMap<>(video.subtitles.length + 1);
			mSdkTimedTexts = new IviPlayerTimedText[video.subtitles.length];
			subtitleIdToTimedTextMap = new SparseArray<>(mSdkTimedTexts.length);
			for (int i = 0; i < mSdkTimedTexts.length; i++) {
				// If two subtitles share a language code, the map keeps the later one while the
				// array holds both.
				mLangCodeToSubtitleFileMap.put(video.subtitles[i].lang_short_name, video.subtitles[i]);

				mSdkTimedTexts[i] = new IviPlayerTimedText(video.subtitles[i].lang_short_name, video.subtitles[i].lang,
				        video.subtitles[i].description);

				subtitleIdToTimedTextMap.put(video.subtitles[i].id, mSdkTimedTexts[i]);
			}
		} else {
			mLangCodeToSubtitleFileMap = null;
			mSdkTimedTexts = null;
			subtitleIdToTimedTextMap = null;
		}

        Collection<IviPlayerLocalization> localizations = new ArrayList<>((video.localizations != null) ? video.localizations.length + 1 : 1);

        {
            // The first entry describes the video's main files: it has a null language code and
            // the default label. It is added only if those files yield at least one quality, and
            // when present it sits at index 0, the entry getCurrentSdkLocalization falls back to.
            PlayerSettings settings = mPlayerSettings;
            ContentQuality[] contentQualities = mContentSettingsController.getQualities(settings, video.files, null, excludedTypes);
            IviPlayerQuality[] iviPlayerQualities = IviPlayerQualityConverter.fromContent(contentQualities);
            if (!ArrayUtils.isEmpty(iviPlayerQualities)) {
                final String defaultText = EventBus.getInst().getApplicationContext().getString(R.string.default_value);
                localizations.add(new IviPlayerLocalization(null, defaultText, defaultText, iviPlayerQualities, null));
            }
        }

        mLangCodeToLocalizationMap = null;
        if (!ArrayUtils.isEmpty(video.localizations)) {
            // Localizations left with no playable qualities after exclusion are dropped from both
            // the map and the SDK list.
            for (Localization localization : video.localizations) {
                PlayerSettings settings = mPlayerSettings;
                ContentQuality[] contentQualities = mContentSettingsController.getQualities(settings, localization.files, null, excludedTypes);
                IviPlayerQuality[] iviPlayerQualities = IviPlayerQualityConverter.fromContent(contentQualities);
                if (!ArrayUtils.isEmpty(iviPlayerQualities)) {
                    if (mLangCodeToLocalizationMap == null) {
                    	mLangCodeToLocalizationMap = new HashMap<>();
					}
					mLangCodeToLocalizationMap.put(localization.lang_short_name, localization);

					final String langCode = localization.lang_short_name;
					final String langName = localization.lang;

					final String localizationTitle = localization.localization_title;
					// Forced subtitles are resolved only if the video has subtitles; an unknown
					// forced_subs_id yields null.
					IviPlayerTimedText forcedSubs = (subtitleIdToTimedTextMap != null) ?
							subtitleIdToTimedTextMap.get(localization.forced_subs_id) : null;
					IviPlayerLocalization iviPlayerLocalization = new IviPlayerLocalization(langCode, langName, localizationTitle, iviPlayerQualities, forcedSubs);

					localizations.add(iviPlayerLocalization);
                }
            }
        }
        // An empty result is stored as null, not as an empty array.
        mSdkLocalizations = !localizations.isEmpty() ?
        		localizations.toArray(new IviPlayerLocalization[localizations.size()]) : null;
    }

	IviPlayerLocalization[] getSdkLocalizations() {
		return mSdkLocalizations;
	}

	IviPlayerTimedText[] getSdkTimedTexts() {
		return mSdkTimedTexts;
	}

	/**
	 * A null current language matches the default entry, whose code is also null. If nothing
	 * matches, the first entry is returned. For example, with entries [default, "en"] and current
	 * language "fr", the default entry is returned.
	 */
	public IviPlayerLocalization getCurrentSdkLocalization() {
		if (!ArrayUtils.isEmpty(this.mSdkLocalizations)) {
			final String langCode = this.mContentSettingsController.getCurrentLocalizationLang();
			for (IviPlayerLocalization sdkLocalization : mSdkLocalizations) {
				if ((langCode == null && sdkLocalization.LangCode == null) ||
					(langCode != null && langCode.equals(sdkLocalization.LangCode))) {
					return sdkLocalization;
				}
			}
			return this.mSdkLocalizations[0];
		}
		return null;
	}

	IviPlayerQuality getCurrentSdkQuality() {
		return IviPlayerQualityConverter.fromContent(this.mContentSettingsController.getCurrentQuality());
	}

	/**
	 * Returns null when subtitles are off (empty current language) or when the language has no SDK
	 * entry.
	 */
	IviPlayerTimedText getCurrentSdkTimedText() {
    	if (!ArrayUtils.isEmpty(mSdkTimedTexts)) {
			final String langCode = mContentSettingsController.getCurrentSubtitlesLang();
			if (!TextUtils.isEmpty(langCode)) {
				for (IviPlayerTimedText sdkTimedText : mSdkTimedTexts) {
					if (langCode.equals(sdkTimedText.LangCode)) {
						return sdkTimedText;
					}
				}
			}
		}
		return null;
	}

	/**
	 * A null localization, or one without a code, selects the default track and always succeeds.
	 * Otherwise the call succeeds only if the code is in the current map.
	 */
	boolean setCurrentSdkLocalization(IviPlayerLocalization localization) {
    	if (localization != null && !TextUtils.isEmpty(localization.LangCode)) {
			if (mLangCodeToLocalizationMap != null) {
		        Localization mapped = mLangCodeToLocalizationMap.get(localization.LangCode);

		        if (mapped != null) {
					setLocalization(mapped);
		            return true;
		        }
			}
		} else {
			setLocalization(null);
			return true;
		}

    	return false;
	}

    /**
     * Fails only when the SDK quality has no content mapping, which includes null.
     */
    boolean setCurrentSdkQuality(IviPlayerQuality quality) {
	    ContentQuality contentQuality = IviPlayerQualityConverter.fromSdk(quality);
		if (contentQuality != null) {
			setQuality(contentQuality);
			return true;
		}
		return false;
    }

	boolean setCurrentSdkTimedText(IviPlayerTimedText timedText) {
    	// Null turns subtitles off and always succeeds. A timed text with a null code does the
    	// same, but only while the video has subtitles.
    	if (timedText == null) {
    		setSubtitlesFile(null);
    		return true;
		}

    	if (mLangCodeToSubtitleFileMap != null) {
			if (timedText.LangCode == null) {
				setSubtitlesFile(null);
				return true;
			}
			SubtitlesFile mapped = mLangCodeToSubtitleFileMap.get(timedText.LangCode);
    		if (mapped != null) {
				setSubtitlesFile(mapped);
				return true;
			}
		}
		return false;
	}

	private static class IviPlayerDatabaseFactory implements IAdvDatabase.Factory {

        @Override
        public IAdvDatabase create() {
            return Database.getInstance();
        }
    }

    private static class IviPlayerRpcAdvContextFactory implements RpcAdvContextFactory {

        @Override
        public RpcAdvContext create(RpcContext rpcContext, int content_id) {
            return RpcContextFactory.create(rpcContext, content_id, Database.getInstance(), "");
        }
    }
}
