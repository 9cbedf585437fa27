/*
 * Userlist variant of DownloadableContent that adds duration, watch progress, season, episode,
 * compilation, and year and season list fields. createFromContent copies these from any IContent
 * after the shared downloadable fields are set. The overridden getters and setters expose the
 * fields, and equals and hashCode extend the parent's identity with compilation and season.
 */
package ru.valvonex.models.content;

import android.text.TextUtils;

import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public class UserlistContent extends DownloadableContent {
    //json field name:
    private static final String SEASON = "season";
    private static final String YEARS = "years";
    private static final String EPISODE = "episode";
    private static final String COMPILATION = "compilation";

    private static final String WATCH_TIME = "watch_time";
    private static final String COMPILATION_TITLE = "compilation_title";
    private static final String SEASONS_COUNT = "seasons_count";
    private static final String SEASONS = "seasons";
    private static final String DURATION_MINUTES = "duration_minutes";

    @Value(jsonKey = DURATION_MINUTES)
    public int duration_minutes;
    @Value(jsonKey = WATCH_TIME)
    public int watch_time;
    @Value(jsonKey = SEASON, uniqueField = true)
    public int season = -1;
    @Value(jsonKey = EPISODE, uniqueField = true)
    public int episode = -1;
    /**
     * -1 means no compilation; isVideoFromCompilation tests against this value.
     */
    @Value(jsonKey = COMPILATION)
    public int compilation = -1;
    @Value(jsonKey = COMPILATION_TITLE)
    public String compilation_title = null;
    @Value(jsonKey = YEARS)
    public int[] years;
    @Value(jsonKey = SEASONS_COUNT)
    public int seasons_count = 0;
    @Value(jsonKey = SEASONS)
    public int[] seasons;

    public UserlistContent() {
    }

    /**
     * The downloadable base fields are set first, then each userlist field is taken from the
     * content's getters. The years and seasons arrays are assigned by reference, not copied.
     */
    public static UserlistContent createFromContent(IContent content) {
        UserlistContent userlistContent = new UserlistContent();
        userlistContent.initDownloadableContentFields(content);
        userlistContent.duration_minutes = content.getDurationMinutes();
        userlistContent.watch_time = content.getWatchTime();
        userlistContent.season = content.getSeason();
        userlistContent.compilation = content.getCompilation();
        userlistContent.episode = content.getEpisode();
        userlistContent.compilation_title = content.getCompilationTitle();
        userlistContent.years = content.getYears();
        userlistContent.seasons_count = content.getSeasonsCount();
        userlistContent.seasons = content.getSeasons();
        return userlistContent;
    }


    @Override
    public int getDurationMinutes() {
        return duration_minutes;
    }

    @Override
    public int getWatchTime() {
        return watch_time;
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
        // Falls back to title when compilation_title is null or empty.
        return TextUtils.isEmpty(compilation_title) ? title : compilation_title;
    }

    @Override
    public boolean isVideoFromCompilation() {
        return isVideo() && compilation != -1;
    }

    @Override
    public int[] getYears() {
        return years;
    }

    @Override
    public int getSeasonsCount() {
        return seasons_count;
    }

    @Override
    public int[] getSeasons() {
        return seasons;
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
    public boolean hasSeasons() {
        // Both conditions must hold: a positive seasons_count and a non-empty seasons array.
        // Either one alone gives false.
        return seasons_count > 0 && !ArrayUtils.isEmpty(seasons);
    }

    @Override
    public boolean equals(final Object other) {
        // Adds compilation and season to the parent's comparison; episode and watch_time are not
        // compared here.
        return super.equals(other) && ((Content) other).getCompilation() == compilation
                && ((Content) other).getSeason() == season;
    }

    @Override
    public int hashCode() {
        // Mixes in the same two fields that equals adds, so objects that compare equal keep equal
        // hash codes.
        int result = super.hashCode();
        result = 31 * result + compilation;
        result = 31 * result + season;
        return result;
    }
}
