/*
 * Groups media items by ContentQuality, keeping only items whose format is a MediaFormat that is
 * listed in the priority, not excluded by the caller, backed by an adapter and allowed by the
 * player settings. A non-adaptive item lands under its own quality. Adaptive items land under
 * every auto quality, where only the best-ranked one is kept. Each group is sorted with the
 * priority comparator, and map keys follow ContentQuality.values() order.
 */
package ru.valvonex.player.adapter.factory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.valvonex.models.format.ContentFormat;
import ru.valvonex.models.format.ContentFormatBased;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.models.player.settings.PlayerSettings;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;

/**
 * Фильтрация формата и качества MediaFile.
 * Фильтрует доступные фалы по качеству: ({@link ContentQuality}, {@link ContentQuality#AUTO} - для адаптивного формата)
 * Фильтрует внутри каждой группы качества по выбранному формату
 */
public class BaseMediaFilter<F extends ContentFormatBased> implements MediaFilter<F> {

    /**
     * Raw type; its contains() is checked against each item's format class, and its comparator
     * orders every group.
     */
    private final ContentFormatPriority mContentFormatPriority;
    private final MediaAdapterFactory mMediaAdapterFactory;

    /**
     * Drops null entries and duplicates; a null or empty array gives an empty set, so nothing is
     * excluded.
     */
    private static Collection<Class<? extends MediaFormat>> validateFormatClasses(Class<? extends MediaFormat>[] mediaFormatClasses) {
        Collection<Class<? extends MediaFormat>> validatedMediaFormatClasses = new HashSet<>();
        if (!ArrayUtils.isEmpty(mediaFormatClasses)) {
            for (Class<? extends MediaFormat> mediaFormatClass : mediaFormatClasses) {
                if (mediaFormatClass != null) {
                    validatedMediaFormatClasses.add(mediaFormatClass);
                }
            }
        }
        return validatedMediaFormatClasses;
    }

    /**
     * @param contentFormatPriority Список {@link ContentFormat} с приоритетом качества
     * @param mediaAdapterFactory фабрика медиа-адаптеров (если адаптер/формат не поддерживается, то он не попадет в список)
     */
    protected BaseMediaFilter(ContentFormatPriority contentFormatPriority, MediaAdapterFactory mediaAdapterFactory) {
        Assert.assertNotNull(contentFormatPriority);
        Assert.assertNotNull(mediaAdapterFactory);
        mContentFormatPriority = contentFormatPriority;
        mMediaAdapterFactory = mediaAdapterFactory;
    }

    @Override
    public Map<ContentQuality, List<F>> filter(PlayerSettings playerSettings, F[] mediaFiles, Class<? extends MediaFormat>... formatFilters) {
        // Stays null until the first accepted item, so empty or fully filtered input returns null
        // rather than an empty map.
        Map<ContentQuality, List<F>> sortedQualities = null;
        if (!ArrayUtils.isEmpty(mediaFiles)) {
            Collection<Class<? extends MediaFormat>> filterClasses = validateFormatClasses(formatFilters);
            // Every item is rescanned for each quality, so the work grows as qualities times
            // items.
            for (ContentQuality quality : ContentQuality.values()) {
                List<F> mediaFilesList = null;
                for (F mediaFile : mediaFiles) {
                    ContentFormatBased mediaFileBased = mediaFile;
                    ContentFormat contentFormat = mediaFileBased.getContentFormat();
                    if (contentFormat != null) {
                        final boolean isAdaptive = MediaFormat.isAdaptive(contentFormat.Name);
                        final Class<? extends ContentFormat> cls = contentFormat.getClass();
                        // Uses exact-class checks: the format class must appear in the priority
                        // and must not be in the exclusion set.
                        if (contentFormat instanceof MediaFormat && mContentFormatPriority.contains(cls) && !filterClasses.contains(cls)) {
                            final boolean hasAdapter = mMediaAdapterFactory.hasAdapter((MediaFormat) contentFormat);
                            final ContentQuality contentQuality = ((MediaFormat) contentFormat).Quality;
                            // A non-adaptive item matches only the pass for its own Quality. An
                            // adaptive item matches every pass whose quality isAuto, regardless of
                            // its own Quality.
                            final boolean isValidQuality = (contentQuality == quality && !isAdaptive) || (quality.isAuto() && isAdaptive);
                            final boolean isAvailable = playerSettings.isContentFormatAvailable(contentFormat.getContentFormatName());
                            if (hasAdapter && isValidQuality && isAvailable) {
                                // A group is created and put in the map on its first match, so
                                // qualities with no match get no key.
                                if (mediaFilesList == null) {
                                    mediaFilesList = new ArrayList<>();
                                    if (sortedQualities == null) {
                                        sortedQualities = new LinkedHashMap<>();
                                    }
                                    sortedQualities.put(quality, mediaFilesList);
                                }
                                // For auto qualities the list never exceeds one item. A new
                                // candidate replaces it only when the comparator ranks the
                                // candidate strictly earlier, so on a tie the first item seen
                                // stays.
                                if (quality.isAuto() && !mediaFilesList.isEmpty()) {
                                    final ContentFormat firstContent = mediaFilesList.get(0).getContentFormat();
                                    final int compare = mContentFormatPriority.getComparator().compare(contentFormat, firstContent);
                                    if (compare < 0) {
                                        mediaFilesList.set(0, mediaFile);
                                    }
                                } else {
                                    mediaFilesList.add(mediaFile);
                                }
                            }
                        }
                    }
                }
                if (mediaFilesList != null) {
                    // Sorts in place, which updates the list already stored in the map.
                    Collections.sort(mediaFilesList, mContentFormatPriority.getComparator());
                }
            }
        }
        return sortedQualities;
    }

}
