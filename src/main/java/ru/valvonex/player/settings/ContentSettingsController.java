/*
 * Keeps the player's current localization language, subtitles language and video quality, mirrors
 * the first two in PreferencesManager, and notifies registered listeners when they change. Media
 * files and formats go through MediaFilter instances obtained from MediaAdapterProvider and cached
 * per PlayerSettings; a filter returns a map from ContentQuality to the matching items, and its
 * keys are the qualities offered. select combines these pieces: it resolves the language, the
 * forced or chosen subtitles and the quality, then returns the first file for that quality. The
 * static custom URL fields, when all set, bypass that whole selection.
 */
package ru.valvonex.player.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.valvonex.logging.L;
import ru.valvonex.models.files.Localization;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.format.ContentFormat;
import ru.valvonex.models.format.ContentFormatBased;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.models.player.settings.PlayerSettings;
import ru.valvonex.player.R;
import ru.valvonex.player.adapter.MediaAdapterProvider;
import ru.valvonex.player.adapter.MediaAdapterRegistry;
import ru.valvonex.player.adapter.RemotePlayerAdapterProvider;
import ru.valvonex.player.adapter.factory.MediaAdapterFactory;
import ru.valvonex.player.adapter.factory.MediaFilter;
import ru.valvonex.player.cast.RemoteDeviceController;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.NetworkUtils;

public class ContentSettingsController {
    /**
     * Preference keys; quality is stored as an enum ordinal, while the two languages are stored as
     * strings.
     */
    private static final String PREF_CURRENT_LOCALIZATION = "pref_current_localization";
    private static final String PREF_CURRENT_SUBTITLES = "pref_current_subtitles";
    public static final String PREF_CURRENT_QUALITY = "pref_current_quality";

    /**
     * Defaults returned by getDefaultQuality, picked by whether a wideband connection is present.
     */
    private static final ContentQuality DEFAULT_WIDEBAND_QUALITY = ContentQuality.SUPER_HIGH;
    private static final ContentQuality DEFAULT_MOBILE_QUALITY = ContentQuality.LOW;

    /**
     * Static override read by select: only when the flag is true and both strings are non-empty
     * does select return a ContentSource built from them, with no subtitles or localization.
     */
    public static String sCustomContentUrl;
    public static String sCustomContentType;
    public static boolean sIsUseCustomContentUrl;

    /**
     * AUTO is never persisted, so choosing it leaves the previously stored concrete quality in
     * place; the stored ordinal depends on the enum's declaration order.
     */
    public static void saveCurrentQuality(ContentQuality quality) {
        if (!quality.isAuto()) {
            PreferencesManager.getInst().put(PREF_CURRENT_QUALITY, quality.ordinal());
        }
    }

    @Nullable
    public static ContentQuality readUserQuality() {
        // -1 marks "nothing stored"; the range check also rejects an ordinal that no longer fits
        // the enum, which then reads as null.
        final int qualityId = PreferencesManager.getInst().get(PREF_CURRENT_QUALITY, -1);
        if (qualityId >= 0 && qualityId < ContentQuality.values().length) {
            final ContentQuality quality = ContentQuality.values()[qualityId];
            return quality;
        }
        return null;
    }

    @NonNull
    public static ContentQuality readOrInitUserQuality() {
        ContentQuality quality = readUserQuality();
        if (quality == null) {
            quality = getDefaultQuality();
            saveCurrentQuality(quality);
        }
        return quality;
    }

    /**
     * Maps quality ordinals to display string resources; a quality absent from this table gets -1
     * from getQualityNameResId.
     */
    public static final SparseIntArray QUALITY_NAME_RES_IDS = new SparseIntArray() {
        {
            put(ContentQuality.AUTO.ordinal(), R.string.quality_auto);
            put(ContentQuality.ULTRA_HD_4K_DD.ordinal(), R.string.quality_ultra_hd_4k_dd);
            put(ContentQuality.ULTRA_HD_4K.ordinal(), R.string.quality_ultra_hd_4k);
            put(ContentQuality.HD_1080.ordinal(), R.string.quality_hd_1080);
            put(ContentQuality.HD_720.ordinal(), R.string.quality_hd_720);
            put(ContentQuality.SUPER_HIGH.ordinal(), R.string.quality_super_high);
            put(ContentQuality.HIGH.ordinal(), R.string.quality_high);
            put(ContentQuality.LOW.ordinal(), R.string.quality_low);
        }
    };

    /**
     * A null quality yields -1, like an unknown one.
     */
    public static int getQualityNameResId(ContentQuality quality) {
        return quality != null ? getQualityNameResId(quality.ordinal()) : -1;
    }

    public static int getQualityNameResId(int qualityId) {
        // indexOfKey returns a negative value for a missing key, which becomes -1.
        final int index = QUALITY_NAME_RES_IDS.indexOfKey(qualityId);
        return index >= 0 ? QUALITY_NAME_RES_IDS.valueAt(index) : -1;
    }

    /**
     * Cached format filters, one per PlayerSettings; both caches are read and filled only while
     * holding the mMediaAdapterProvider lock.
     */
    private final Map<PlayerSettings, MediaFilter<MediaFormat>> mMediaFormatFilters = new HashMap<>();
    /**
     * The key also includes MediaAdapterRegistry.sSelectedPriorityClassName, so changing that name
     * builds and caches a new file filter instead of reusing the old one.
     */
    private final Map<Pair<PlayerSettings, String>, MediaFilter<MediaFile>> mMediaFileFilters = new HashMap<>();

    public interface OnSettingsChangeListener {
        void onSettingsChange();
    }

    /**
     * Synchronized set: adding the same listener twice keeps one entry, so it is notified once.
     */
    private final Set<OnSettingsChangeListener> mOnSettingsChangeListeners =
            Collections.synchronizedSet(new HashSet<OnSettingsChangeListener>());

    private final MediaAdapterProvider mMediaAdapterProvider;
    private final RemotePlayerAdapterProvider mRemotePlayerAdapterProvider;
    private final RemoteDeviceController mRemoteDeviceController;

    public ContentSettingsController(MediaAdapterProvider mediaAdapterProvider,
                                     @Nullable RemotePlayerAdapterProvider remotePlayerAdapterProvider,
                                     @Nullable RemoteDeviceController remoteDeviceController) {
        // The provider is required for building filters; the two remote arguments may be null and
        // are only passed on to getFactory.
        Assert.assertNotNull("mediaAdapterProvider == null : 4028818A54528A4B0154528CDF0C0008", mediaAdapterProvider);
        mMediaAdapterProvider = mediaAdapterProvider;
        mRemotePlayerAdapterProvider = remotePlayerAdapterProvider;
        mRemoteDeviceController = remoteDeviceController;
        // Field initializers have already set these to null, so the language getters load the
        // stored values here; getCurrentQuality only returns its field, which therefore stays null
        // until setCurrentQuality or select with update assigns it.
        mCurrentLocalizationLang = getCurrentLocalizationLang();
        mCurrentSubtitlesLang = getCurrentSubtitlesLang();
        mCurrentQuality = getCurrentQuality();
    }

    public void addOnSettingsChangeListener(OnSettingsChangeListener onSettingsChange) {
        // Null listeners are ignored.
        if (onSettingsChange != null) {
            mOnSettingsChangeListeners.add(onSettingsChange);
        }
    }

    public void removeOnSettingsChangeListener(OnSettingsChangeListener onSettingsChange) {
        mOnSettingsChangeListeners.remove(onSettingsChange);
    }

    private void fireOnSettingsChange() {
        final List<OnSettingsChangeListener> listeners;
        // Copying under the set's own lock lets callbacks run outside it, so a listener may add or
        // remove listeners during notification without a ConcurrentModificationException.
        synchronized (mOnSettingsChangeListeners) {
            listeners = new ArrayList<>(mOnSettingsChangeListeners);
        }
        for (OnSettingsChangeListener onSettingsChange : listeners) {
            onSettingsChange.onSettingsChange();
        }
    }

    private String mCurrentLocalizationLang = null;

    /**
     * Lazily loads the value from preferences while the field is null; when nothing is stored the
     * field stays null and every call reads preferences again.
     */
    public String getCurrentLocalizationLang() {
        L.d("Current localization: ", mCurrentLocalizationLang != null ? mCurrentLocalizationLang : "(default)");
        if (mCurrentLocalizationLang == null) {
            if (PreferencesManager.getInst() != null) {
                mCurrentLocalizationLang = PreferencesManager.getInst().get(PREF_CURRENT_LOCALIZATION, (String) null);
            }
            L.d("Current localization: ", mCurrentLocalizationLang != null ? mCurrentLocalizationLang : "(default)");
        }
        return mCurrentLocalizationLang;
    }

    /**
     * The flag decides whether the new value is written to preferences (or the key removed for
     * null); listeners fire only on a real change, with TextUtils.equals treating two nulls as
     * equal. Setting null without writing lets the next getter call reload the stored value.
     */
    public void setCurrentLocalizationLang(String lang, boolean readFromPreferences) {
        if (!TextUtils.equals(mCurrentLocalizationLang, lang)) {
            mCurrentLocalizationLang = lang;
            L.d("Current localization: ", mCurrentLocalizationLang != null ? mCurrentLocalizationLang : "(default)");
            if (readFromPreferences) {
                if (mCurrentLocalizationLang != null) {
                    PreferencesManager.getInst().put(PREF_CURRENT_LOCALIZATION, mCurrentLocalizationLang);
                } else {
                    PreferencesManager.getInst().remove(PREF_CURRENT_LOCALIZATION);
                }
            }
            fireOnSettingsChange();
        }
    }

    /**
     * A null localization clears the language.
     */
    public void setCurrentLocalization(Localization localization, boolean readFromPreferences) {
        setCurrentLocalizationLang(localization != null ? localization.lang_short_name : null, readFromPreferences);
    }

    private String mCurrentSubtitlesLang = null;

    /**
     * Same lazy loading as getCurrentLocalizationLang, for subtitles.
     */
    public String getCurrentSubtitlesLang() {
        L.d("Current subtitles: ", mCurrentSubtitlesLang != null ? mCurrentSubtitlesLang : "(none)");
        if (mCurrentSubtitlesLang == null) {
            if (PreferencesManager.getInst() != null) {
                mCurrentSubtitlesLang = PreferencesManager.getInst().get(PREF_CURRENT_SUBTITLES, (String) null);
            }
            L.d("Current subtitles: ", mCurrentSubtitlesLang != null ? mCurrentSubtitlesLang : "(none)");
        }
        return mCurrentSubtitlesLang;
    }

    /**
     * Same persistence and notification rules as setCurrentLocalizationLang.
     */
    public void setCurrentSubtitlesLang(String lang, boolean readFromPreferences) {
        if (!TextUtils.equals(mCurrentSubtitlesLang, lang)) {
            mCurrentSubtitlesLang = lang;
            L.d("Current subtitles: ", mCurrentSubtitlesLang != null ? mCurrentSubtitlesLang : "(none)");
            if (readFromPreferences) {
                if (mCurrentSubtitlesLang != null) {
                    PreferencesManager.getInst().put(PREF_CURRENT_SUBTITLES, mCurrentSubtitlesLang);
                } else {
                    PreferencesManager.getInst().remove(PREF_CURRENT_SUBTITLES);
                }
            }
            fireOnSettingsChange();
        }
    }

    public void setCurrentSubtitlesFile(SubtitlesFile subtitlesFile, boolean readFromPreferences) {
        // A null file clears the subtitles language.
        setCurrentSubtitlesLang(subtitlesFile != null ? subtitlesFile.lang_short_name : null, readFromPreferences);
    }

    public static ContentQuality getDefaultQuality() {
        // Uses the application context held by EventBus to check the connection.
        return NetworkUtils.isWidebandConnected(EventBus.getInst().getApplicationContext()) ? DEFAULT_WIDEBAND_QUALITY : DEFAULT_MOBILE_QUALITY;
    }

    private ContentQuality mCurrentQuality = null;
    /**
     * Used by getActualQuality only while mIsQualityRecommended is true and a recommendation has
     * been set; the flag starts true but the recommendation starts null, which falls back to the
     * stored user quality.
     */
    private ContentQuality mRecommendedQuality = null;
    private boolean mIsQualityRecommended = true;

    public ContentQuality getCurrentQuality() {
        return mCurrentQuality;
    }

    public void setCurrentQuality(ContentQuality quality, boolean readFromPreferences) {
        Assert.assertNotNull("quality == null : 4028818A54528A4B0154528D1CE5000A", quality);
        // Persistence goes through saveCurrentQuality, so AUTO is kept in the field but not
        // written.
        if (mCurrentQuality != quality) {
            mCurrentQuality = quality;
            L.d("Current quality: ", mCurrentQuality);
            if (readFromPreferences) {
                saveCurrentQuality(mCurrentQuality);
            }
        }
        // Слушатели уведомляются, даже если качество не изменилось.
        fireOnSettingsChange();
    }

    @Nullable
    private static ContentQuality findQuality(ContentQuality[] qualities, int lower, int upper, boolean wideband) {
        Assert.assertFalse(ArrayUtils.isEmpty(qualities));
        if (wideband) {
            return lower >= 0 ? qualities[lower] : null;
        } else {
            return upper < qualities.length ? qualities[upper] : null;
        }
    }

    @NonNull
    public ContentQuality getActualQuality(ContentQuality[] qualities) {
        Assert.assertFalse(ArrayUtils.isEmpty(qualities));
        final boolean hasAuto = Arrays.binarySearch(qualities, ContentQuality.AUTO) >= 0;
        if (hasAuto) {
            return ContentQuality.AUTO;
        } else if (mIsQualityRecommended && mRecommendedQuality != null) {
            return mRecommendedQuality;
        } else {
            return readOrInitUserQuality();
        }
    }

    /**
     * Sorts the caller's array in place. Example: sorted [A, C] with actual quality B, where A < B
     * < C by ordinal: binarySearch returns -2, the insertion point is 1, lower is 0 and upper is
     * 1, so wideband picks A and otherwise C.
     */
    public ContentQuality findAppropriateQuality(ContentQuality[] qualities) {
        Assert.assertFalse(ArrayUtils.isEmpty(qualities));
        if (!ArrayUtils.isEmpty(qualities)) {
            Arrays.sort(qualities);

            final ContentQuality actualQuality = getActualQuality(qualities);
            int qualityIndex = Arrays.binarySearch(qualities, actualQuality);
            if (qualityIndex >= 0) {
                // Актуальное качество найдено в списке, выбираем его.
                return actualQuality;
            }

            // Turns binarySearch's negative result, -(insertion point) - 1, back into the
            // insertion point, which lies in 0..length.
            qualityIndex = -qualityIndex - 1;
            final int lower = qualityIndex - 1, upper = qualityIndex;

            final boolean wideband = NetworkUtils.isWidebandConnected(EventBus.getInst().getApplicationContext());
            // Сначала ищем качество, подходящее под наш сетевой канал ближе всего к актуальному.
            ContentQuality quality = findQuality(qualities, lower, upper, wideband);
            if (quality != null) {
                return quality;
            }
            // Не сработало — пробуем искать в противоположную сторону.
            quality = findQuality(qualities, lower, upper, !wideband);
            Assert.assertNotNull("quality == null : 4028818A54528A4B0154528D6465000C", quality);
            return quality;
        }
        return null;
    }

    /**
     * Only stores the values; unlike the other setters it does not notify listeners.
     */
    public void setRecommendedQuality(boolean isQualityRecommended, ContentQuality recommendedQuality) {
        mIsQualityRecommended = isQualityRecommended;
        mRecommendedQuality = recommendedQuality;
    }

    public boolean isQualityRecommended() {
        return mIsQualityRecommended;
    }

    private MediaFilter<MediaFormat> getMediaFormatFilter(@NonNull PlayerSettings versionInfo) {
        // Creates the filter on first request for these settings and reuses it afterwards.
        synchronized (mMediaAdapterProvider) {
            MediaFilter<MediaFormat> mediaFormatFilter = mMediaFormatFilters.get(versionInfo);
            if (mediaFormatFilter == null) {
                final MediaAdapterFactory mediaAdapterFactory =
                        mMediaAdapterProvider.getFactory(versionInfo, mRemotePlayerAdapterProvider, mRemoteDeviceController);
                mediaFormatFilter = mMediaAdapterProvider.getMediaFilter(mediaAdapterFactory, MediaFormat.class);
                mMediaFormatFilters.put(versionInfo, mediaFormatFilter);
            }
            return mediaFormatFilter;
        }
    }

    private MediaFilter<MediaFile> getMediaFileFilter(@NonNull PlayerSettings versionInfo) {
        Assert.assertNotNull("versionInfo == null : 4028818A542F5FA301543358FC4D0007", versionInfo);
        synchronized (mMediaAdapterProvider) {
            // The priority name is read on each call, so the key follows its current value.
            final Pair<PlayerSettings, String> key = new Pair<>(versionInfo, MediaAdapterRegistry.sSelectedPriorityClassName);
            MediaFilter<MediaFile> mediaFileFilter = mMediaFileFilters.get(key);
            if (mediaFileFilter == null) {
                final MediaAdapterFactory mediaAdapterFactory =
                        mMediaAdapterProvider.getFactory(versionInfo, mRemotePlayerAdapterProvider, mRemoteDeviceController);
                mediaFileFilter = mMediaAdapterProvider.getMediaFilter(mediaAdapterFactory, MediaFile.class);
                mMediaFileFilters.put(key, mediaFileFilter);
            }
            return mediaFileFilter;
        }
    }

    @SafeVarargs
    public final Localization[] getLocalizations(@NonNull PlayerSettings versionInfo,
                                                 Localization[] localizations,
                                                 Class<? extends MediaFormat>... cachedFormats) {

        // Keeps only localizations whose own files leave at least one quality group after
        // filtering; a localization with no files is dropped, and null or empty input gives null.
        if (!ArrayUtils.isEmpty(localizations)) {
            List<Localization> resultLocalizations = new ArrayList<>(localizations.length);
            for (Localization localization : localizations) {
                final Map<ContentQuality, List<MediaFile>> mediaFileFilterMap = filterFormats(
                        versionInfo, getMediaFileFilter(versionInfo), localization.files, cachedFormats);
                if (mediaFileFilterMap != null && !mediaFileFilterMap.isEmpty()) {
                    resultLocalizations.add(localization);
                }
            }
            return ArrayUtils.toArray(resultLocalizations, Localization.class);
        }
        return null;
    }

    @SafeVarargs
    public final ContentQuality[] getQualities(@NonNull PlayerSettings versionInfo,
                                               MediaFormat[] mediaFormats,
                                               Class<? extends MediaFormat>... cachedFormats) {

        // Result is the quality keys of the filter map, passed through toArrayAndSort; null when
        // nothing passes the filter.
        final Map<ContentQuality, List<MediaFormat>> mediaFormatFilterMap = filterFormats(
                versionInfo, getMediaFormatFilter(versionInfo), mediaFormats, cachedFormats);
        if (mediaFormatFilterMap != null && !mediaFormatFilterMap.isEmpty()) {
            return ArrayUtils.toArrayAndSort(mediaFormatFilterMap.keySet(), ContentQuality.class);
        }
        return null;
    }

    @SafeVarargs
    public final ContentQuality[] getQualities(@NonNull PlayerSettings versionInfo,
                                               MediaFile[] mediaFiles,
                                               Localization[] localizations,
                                               Class<? extends MediaFormat>... cachedFormats) {

        Map<ContentQuality, List<MediaFile>> mediaFileFilterMap = null;

        final String currentLocalizationLang = getCurrentLocalizationLang();
        // The current language is matched case-insensitively. If the matched localization has no
        // files, filterFormats returns null and the general mediaFiles are used; if its files all
        // fail the filter, the map is empty and the method returns null without falling back.
        if (currentLocalizationLang != null && !ArrayUtils.isEmpty(localizations)) {
            for (Localization localization : localizations) {
                if (currentLocalizationLang.equalsIgnoreCase(localization.lang_short_name)) {
                    mediaFileFilterMap = filterFormats(
                            versionInfo, getMediaFileFilter(versionInfo), localization.files, cachedFormats);
                    break;
                }
            }
        }

        if (mediaFileFilterMap == null) {
            mediaFileFilterMap = filterFormats(
                    versionInfo, getMediaFileFilter(versionInfo), mediaFiles, cachedFormats);
        }

        if (mediaFileFilterMap != null && !mediaFileFilterMap.isEmpty()) {
            return ArrayUtils.toArrayAndSort(mediaFileFilterMap.keySet(), ContentQuality.class);
        }
        return null;
    }

    @SafeVarargs
    @Nullable
    private final <T extends ContentFormatBased> Map<ContentQuality, List<T>> filterFormats(
            PlayerSettings versionInfo, MediaFilter<T> mediaFilter, T[] formats, Class<? extends MediaFormat>... cachedFormats) {

        if (!ArrayUtils.isEmpty(formats)) {
            return mediaFilter.filter(versionInfo, formats, cachedFormats);
        }
        return null;
    }

    /**
     * Result of select: MediaFile is required, while SubtitlesFile and Localization may be null;
     * the private constructor means only this class builds it.
     */
    public final static class ContentSource {
        public final MediaFile MediaFile;
        public final SubtitlesFile SubtitlesFile;
        public final Localization Localization;

        private ContentSource(MediaFile mediaFile, SubtitlesFile subtitlesFile, Localization localization) {
            Assert.assertNotNull("mediaFile == null : 4028818A54528A4B0154528CBF3D0007", mediaFile);
            MediaFile = mediaFile;
            SubtitlesFile = subtitlesFile;
            Localization = localization;
        }
    }

    /**
     * Passes the current languages through their getters, which may load them from preferences,
     * and a null quality so that select chooses one.
     */
    @SafeVarargs
    public final ContentSource select(@NonNull PlayerSettings versionInfo,
                                      MediaFile[] mediaFiles,
                                      Localization[] localizations,
                                      SubtitlesFile[] subtitlesFiles,
                                      boolean update,
                                      Class<? extends MediaFormat>... cachedFormats) {

        return select(versionInfo,
                mediaFiles,
                localizations,
                subtitlesFiles,
                getCurrentLocalizationLang(),
                getCurrentSubtitlesLang(),
                null,
                update,
                cachedFormats);
    }

    @SafeVarargs
    public final ContentSource select(@NonNull PlayerSettings versionInfo,
                                      MediaFile[] mediaFiles,
                                      Localization[] localizations,
                                      SubtitlesFile[] subtitlesFiles,
                                      String lang,
                                      String subtitlesLang,
                                      ContentQuality quality,
                                      boolean update,
                                      Class<? extends MediaFormat>... cachedFormats) {

        // The custom override is checked before anything else, so no languages, subtitles or
        // filters are consulted.
        if (sIsUseCustomContentUrl && !TextUtils.isEmpty(sCustomContentUrl) && !TextUtils.isEmpty(sCustomContentType)) {
            MediaFile customContentFile = new MediaFile(sCustomContentUrl, sCustomContentType);
            return new ContentSource(customContentFile, null, null);
        }
        Map<ContentQuality, List<MediaFile>> mediaFileFilterMap = null;

        L.d("Current localization: ", mCurrentLocalizationLang != null ? mCurrentLocalizationLang : "(default)",
                ", localization from parameters: ", lang != null ? lang : "(default)");
        L.d("Current subtitles: ", mCurrentSubtitlesLang != null ? mCurrentSubtitlesLang : "(none)",
                ", subtitles from parameters: ", subtitlesLang != null ? subtitlesLang : "(none)");
        L.d("Current quality: ", mCurrentQuality, ", quality from parameters: ", quality);

        // Null arguments fall back to the fields directly, not through the getters, so nothing is
        // loaded from preferences here.
        if (lang == null) {
            lang = mCurrentLocalizationLang;
        }

        if (subtitlesLang == null) {
            subtitlesLang = mCurrentSubtitlesLang;
        }

        // 0 means the chosen localization has no forced subtitles; the id is taken only from a
        // localization whose language matched.
        int forced_subtitles_id = 0;
        Localization currLocalization = null;

        if (lang != null && !ArrayUtils.isEmpty(localizations)) {
            for (Localization localization : localizations) {
                if (lang.equalsIgnoreCase(localization.lang_short_name)) {
                    mediaFileFilterMap = filterFormats(
                            versionInfo, getMediaFileFilter(versionInfo), localization.files, cachedFormats);
                    forced_subtitles_id = localization.forced_subs_id;
                    currLocalization = localization;
                    break;
                }
            }
        }

        SubtitlesFile currSubtitles = null;
        if (!ArrayUtils.isEmpty(subtitlesFiles)) {
            // Forced subtitles take precedence over subtitlesLang; if no file has the forced id,
            // no subtitles are chosen even when a file matches subtitlesLang.
            if (forced_subtitles_id != 0) {
                for (SubtitlesFile subtitlesFile : subtitlesFiles) {
                    if (forced_subtitles_id == subtitlesFile.id) {
                        currSubtitles = subtitlesFile;
                        break;
                    }
                }
            } else if (!TextUtils.isEmpty(subtitlesLang)) {
                for (SubtitlesFile subtitlesFile : subtitlesFiles) {
                    if (subtitlesLang.equalsIgnoreCase(subtitlesFile.lang_short_name)) {
                        currSubtitles = subtitlesFile;
                        break;
                    }
                }
            }
        }

        // No matching localization, or one without files, falls back to the general media files.
        if (mediaFileFilterMap == null) {
            mediaFileFilterMap = filterFormats(
                    versionInfo, getMediaFileFilter(versionInfo), mediaFiles, cachedFormats);
        }
        if (mediaFileFilterMap != null && !mediaFileFilterMap.isEmpty()) {
            L.dTag("Content format", "Files of current content type:");
            // Collects each quality that has at least one file whose content format class name
            // equals the selected priority class name; with no priority name set it stays empty.
            Set<ContentQuality> qualitiesToChoose = new HashSet<>();
            for (Map.Entry<ContentQuality, List<MediaFile>> entry : mediaFileFilterMap.entrySet()) {
                List<MediaFile> list = entry.getValue();
                Assert.assertTrue(list != null && !list.isEmpty());
                final String selectedPriorityContentFormatName = MediaAdapterRegistry.sSelectedPriorityClassName;
                for (MediaFile file : list) {
                    L.dTag("Content format", file.content_format, " - ", file.url);
                    if (selectedPriorityContentFormatName != null) {
                        final ContentFormat format = ContentFormat.fromName(file.content_format);
                        if (selectedPriorityContentFormatName.equals(format.getClass().getName())) {
                            qualitiesToChoose.add(entry.getKey());
                        }
                    }
                }
            }

            // An explicit quality is used only if the filter offers it; otherwise the choice is
            // made among priority qualities when any exist, else among all offered qualities. The
            // arrays are fresh copies, so sorting them leaves the map intact.
            if (quality == null || !mediaFileFilterMap.containsKey(quality)) {
                quality = qualitiesToChoose.isEmpty()
                        ? findAppropriateQuality(mediaFileFilterMap.keySet().toArray(
                        new ContentQuality[mediaFileFilterMap.size()]))
                        : findAppropriateQuality(qualitiesToChoose.toArray(
                        new ContentQuality[qualitiesToChoose.size()]));
            }

            // findAppropriateQuality returns an element of the array it was given, and every
            // element is a key of the map, so a list is found; its first file is used.
            List<MediaFile> files = mediaFileFilterMap.get(quality);
            Assert.assertTrue(files != null && !files.isEmpty());
            MediaFile file = files.get(0);

            Assert.assertNotNull("file == null : 4028818A54528A4B0154528D9C77000D", file);

            // With update the chosen quality, possibly AUTO, is kept as current and listeners are
            // notified, but it is not written to preferences.
            if (update) {
                mCurrentQuality = quality;
                fireOnSettingsChange();
            }

            return new ContentSource(file, currSubtitles, currLocalization);
        }
        // Null when no files pass the filter, which also leaves the current quality unchanged.
        return null;
    }
}
