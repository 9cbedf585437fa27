/*
 * Video entry of DownloadableContent with duration, watch progress, credits time, season, episode
 * and compilation data. It is built in three ways: empty, from an OfflineFile (which is then kept
 * in mOfflineFile), or from any IContent. The overridden getters expose these fields. equals and
 * hashCode add watch_time, compilation and season to the parent's identity.
 */
package ru.valvonex.models.content;

import android.text.TextUtils;

import java.util.Arrays;

import ru.valvonex.models.OfflineFile;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.Assert;

public class Video extends DownloadableContent {
    private static final String SEASON = "season";
    private static final String EPISODE = "episode";
    private static final String COMPILATION = "compilation";

    private static final String DURATION_MINUTES = "duration_minutes";
    private static final String DURATION = "duration";
    private static final String WATCH_TIME = "watch_time";
    private static final String COMPILATION_TITLE = "compilation_title";
    private static final String CREDITS_BEGIN_TIME = "credits_begin_time";

    @Value(jsonKey = DURATION_MINUTES)
    public int duration_minutes;
    @Value(jsonKey = DURATION)
    public String duration;
    @Value(jsonKey = WATCH_TIME)
    public int watch_time;
    @Value(jsonKey = SEASON, uniqueField = true)
    public int season = -1;
    @Value(jsonKey = EPISODE, uniqueField = true)
    public int episode = -1;
    @Value(jsonKey = COMPILATION)
    public int compilation = -1;
    @Value(jsonKey = COMPILATION_TITLE)
    public String compilation_title = null;
    /**
     * Neither copy constructor sets it, so objects built from an OfflineFile or an IContent keep
     * -1.
     */
    @Value
    public int seasonId = -1;

    @Value(jsonKey = CREDITS_BEGIN_TIME)
    public int credits_begin_time;
    /**
     * Not annotated; only the OfflineFile constructor sets it, so it stays null for the other two
     * constructors.
     */
    public OfflineFile mOfflineFile;

    public Video() {
    }

    public Video(final OfflineFile offlineFile) {
        // Takes the file's copyIndex plus one; for example, copyIndex 2 on the file gives 3 here.
        copyIndex = offlineFile.copyIndex + 1;
        id = offlineFile.id;
        title = offlineFile.title;
        compilation_title = offlineFile.compilationTitle;
        restrict = offlineFile.restrict;
        year = offlineFile.year;
        kind = offlineFile.kind;
        country = offlineFile.country;
        // Genres and categories are copied with Arrays.copyOf, so changes to this video's arrays
        // do not alter the file's. A null array stays null.
        genres = offlineFile.genres != null ? Arrays.copyOf(offlineFile.genres, offlineFile.genres.length) : null;
        categories = offlineFile.categories != null ? Arrays.copyOf(offlineFile.categories, offlineFile.categories.length) : null;

        Assert.assertNotNull(offlineFile.posterOriginal);
        // The file supplies one poster original, which becomes the only element of the image
        // array; the thumbnail is handled the same way.
        poster_originals = new Image[]{new Image(offlineFile.posterOriginal)};

        Assert.assertNotNull(offlineFile.thumbOriginal);
        thumb_originals = new Image[]{new Image(offlineFile.thumbOriginal)};

        compilation = offlineFile.compilation;
        season = offlineFile.season;
        episode = offlineFile.episode;

        duration_minutes = offlineFile.duration_minutes;

        // Paid types and product options are assigned by reference, so this video and the file
        // share those objects.
        content_paid_types = offlineFile.content_paid_types;
        productOptions = offlineFile.productOptions;

        mOfflineFile = offlineFile;
    }

    public Video(IContent content) {
        id = content.getId();
        title = content.getTitle();
        compilation_title = content.getCompilationTitle();
        kind = content.getKind();
        year = content.getYear();
        country = content.getCountry();
        restrict = content.getRestrict();

        // Same copy as the offline path. Paid types, product options and downloadable
        // localizations are shared by reference.
        final int[] contentGenres = content.getGenres();
        genres = contentGenres != null ? Arrays.copyOf(contentGenres, contentGenres.length) : null;
        final int[] contentCategories = content.getCategories();
        categories = contentCategories != null ? Arrays.copyOf(contentCategories, contentCategories.length) : null;

        poster_originals = new Image[]{new Image(content.getPosterUrl(null))};
        thumb_originals = new Image[]{new Image(content.getThumbUrl(null))};

        compilation = content.getCompilation();
        season = content.getSeason();
        episode = content.getEpisode();

        duration_minutes = content.getDurationMinutes();

        content_paid_types = content.getContentPaidTypes();
        unavailable_on_current_subsite = content.isUnavailableOnCurrentSubsite();
        fake = content.isFake();
        preorderable = content.isPreorderable();

        watch_time = content.getWatchTime();

        productOptions = content.getProductOptions();

        allow_download = content.isAllowDownload();
        er_allow_download = content.isErAllowDownload();
        vr_allow_download = content.isVrAllowDownload();

        downloadableLocalizations = content.getDownloadableLocalizations();
    }

    public boolean isWatched() {
        // Integer-divides watch_time by 60 and compares the result with one less than
        // duration_minutes. Example: with duration_minutes 90, watch_time 5340 gives 89 >= 89,
        // true, while 5339 gives 88, false. With duration_minutes 0 the threshold is -1, so any
        // non-negative watch_time counts as watched.
        return (watch_time / 60) >= (duration_minutes - 1);
    }

    @Override
    public int getDurationMinutes() {
        return duration_minutes;
    }

    @Override
    public String getDurationString() {
        return duration;
    }

    @Override
    public int getWatchTime() {
        return watch_time;
    }

    @Override
    public int getCreditsBeginTime() {
        return credits_begin_time;
    }

    @Override
    public int getSeason() {
        return season;
    }

    @Override
    public int getCompilation() {
        return compilation;
    }

    @Override
    public int getEpisode() {
        return episode;
    }

    @Override
    public String getCompilationTitle() {
        return compilation_title;
    }

    @Override
    public String getContentTitle() {
        return TextUtils.isEmpty(compilation_title) ? title : compilation_title;
    }

    @Override
    public boolean isVideoFromCompilation() {
        return isVideo() && compilation != -1;
    }

    @Override
    public int getSeasonId() {
        return seasonId;
    }

    @Override
    public void setDurationMinutes(int durationMinutes) {
        duration_minutes = durationMinutes;
    }

    @Override
    public void setWatchTime(int watchTime) {
        watch_time = watchTime;
    }

    @Override
    public boolean equals(final Object other) {
        // Unlike UserlistContent, watch_time is part of equality, so the same video at different
        // progress compares unequal.
        return super.equals(other)
                && ((Content) other).getWatchTime() == watch_time
                && ((Content) other).getCompilation() == compilation
                && ((Content) other).getSeason() == season;
    }

    @Override
    public int hashCode() {
        // Mixes in the three fields that equals adds, in the same order.
        int result = super.hashCode();
        result = 31 * result + watch_time;
        result = 31 * result + compilation;
        result = 31 * result + season;
        return result;
    }

}
