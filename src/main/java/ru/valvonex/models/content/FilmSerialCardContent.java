/*
 * Holds the card data for a film or series: seasons and episodes, years, credits, duration,
 * subtitles and audio localizations, picture and sound format flags, branding, background, queue
 * state and watch time. The @Value mapping fills the fields under the keys listed below, and the
 * getters expose them through the content interface. A few getters derive values instead of
 * returning a field, such as the last season, the last episode and the branding to show.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.SeasonsExtraInfoMap;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public class FilmSerialCardContent extends DownloadableContent {

    private static final String SEASONS_COUNT = "seasons_count",
            SEASON = "season",
            SEASONS = "seasons",
            YEARS = "years",
            EPISODES = "episodes",
            BACKGROUND = "background",
            BRANDING = "branding",
            DURATION_MINUTES = "duration_minutes",
            SUBTITLES = "subtitles",
            LOCALIZATIONS = "localizations",
            WATCH_TIME = "watch_time",
            IVI_RELEASE_DATE = "ivi_release_date",
            HAS_UPCOMING_EPISODES = "has_upcoming_episodes";

    private static final String TECH_HD_AVAILABLE = "hd_available";
    private static final String TECH_3D_AVAILABLE = "3d_available";
    private static final String TECH_UHD_AVAILABLE = "uhd_available";
    private static final String TECH_HDR_AVAILABLE = "hdr10_available";
    private static final String TECH_5_1_AVAILABLE = "has_5_1";

    private static final String SEASONS_EXTRA_INFO = "seasons_extra_info";
    private static final String SEASONS_CONTENT_TOTAL = "seasons_content_total";

    @Value(jsonKey = SEASONS)
    public int[] seasons;

    /**
     * Starts at 0, so hasSeasons stays false until a positive count is mapped.
     */
    @Value(jsonKey = SEASONS_COUNT)
    public int seasons_count = 0;

    /**
     * Starts at -1, the same value as IContent.UNDEFINED.
     */
    @Value(jsonKey = SEASON)
    public int season = -1;

    @Value(jsonKey = BACKGROUND)
    public Background background;

    @Value(jsonKey = EPISODES)
    public int[] episodes;

    /**
     * Only the first entry is ever used, through getBranding.
     */
    @Value(jsonKey = BRANDING)
    public Branding[] branding = null;

    @Value
    public String directors;

    @Value
    public String actors;

    @Value(jsonKey = DURATION_MINUTES)
    public int duration_minutes;

    @Value(jsonKey = YEARS)
    public int[] years;

    @Value(jsonKey = SUBTITLES)
    public String[] subtitles;

    @Value(jsonKey = LOCALIZATIONS)
    public String[] localizations;

    @Value
    public boolean isInQueue;

    @Value(jsonKey = WATCH_TIME)
    public int watch_time;

    @Value(jsonKey = IVI_RELEASE_DATE)
    public String ivi_release_date;

    @Value(jsonKey = HAS_UPCOMING_EPISODES)
    public boolean has_upcoming_episodes = false;

    @Value(jsonKey = TECH_HD_AVAILABLE)
    public boolean tech_hd_available;

    @Value(jsonKey = TECH_3D_AVAILABLE)
    public boolean tech_3d_available;

    @Value(jsonKey = TECH_UHD_AVAILABLE)
    public boolean tech_uhd_available;

    @Value(jsonKey = TECH_HDR_AVAILABLE)
    public boolean tech_hdr_available;

    @Value(jsonKey = TECH_5_1_AVAILABLE)
    public boolean tech_5_1_available;

    @Value(jsonKey = SEASONS_EXTRA_INFO)
    public SeasonsExtraInfoMap seasonsExtraInfoMap;

    @Value(jsonKey = SEASONS_CONTENT_TOTAL)
    public SeasonsContentTotal seasonsContentTotal;

    /**
     * Returns null when ArrayUtils reports the array empty; otherwise it returns only the first
     * entry.
     */
    @Override
    public Branding getBranding() {
        return ArrayUtils.isEmpty(branding) ? null : branding[0];
    }

    @Override
    public Background getBackground() {
        return background;
    }

    @Override
    public boolean isHDAvailable() {
        return tech_hd_available;
    }

    @Override
    public boolean is3DAvailable() {
        return tech_3d_available;
    }

    @Override
    public boolean isUHDAvailable() {
        return tech_uhd_available;
    }

    @Override
    public boolean isHDRAvailable() {
        return tech_hdr_available;
    }

    @Override
    public boolean isM51Available() {
        return tech_5_1_available;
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

    /**
     * The count and the array must both be present: seasons_count 3 with an empty seasons array
     * gives false, and so does a filled array with a count of 0.
     */
    @Override
    public boolean hasSeasons() {
        return seasons_count > 0 && !ArrayUtils.isEmpty(seasons);
    }

    @Override
    public int[] getEpisodes() {
        return episodes;
    }

    /**
     * Prefers the per-season totals when they exist and are non-empty, passing season straight to
     * them. Otherwise it falls back to the last element of episodes, which ignores season, so
     * episodes {1,2,3,8} gives 8 for any season. With no episodes it gives UNDEFINED.
     */
    @Override
    public int getLastEpisode(int season) {
        if (seasonsContentTotal != null && !seasonsContentTotal.isEmpty()) {
            return seasonsContentTotal.getSeasonContentTotal(season);
        }
        return ArrayUtils.isEmpty(episodes) ? UNDEFINED : episodes[episodes.length - 1];
    }

    /**
     * Takes the last element of the array, not the largest: seasons {1,2,5} gives 5, but {5,1}
     * would give 1.
     */
    @Override
    public int getLastSeason() {
        return ArrayUtils.isEmpty(seasons) ? UNDEFINED : seasons[seasons.length - 1];
    }

    @Override
    public int getDurationMinutes() {
        return duration_minutes;
    }

    @Override
    public String[] getSubtitles() {
        return subtitles;
    }

    @Override
    public String[] getLocalizations() {
        return localizations;
    }

    @Override
    public SeasonsExtraInfoMap getSeasonsExtraInfoMap() {
        return seasonsExtraInfoMap;
    }

    @Override
    public SeasonsContentTotal getSeasonsContentTotal() {
        return seasonsContentTotal;
    }

    @Override
    public int getSeason() {
        return season;
    }

    @Override
    public boolean isInQueue() {
        return isInQueue;
    }

    /**
     * Queue state and watch time are the only fields in this class with setters, so they can
     * change locally after mapping.
     */
    @Override
    public void setIsInQueue(boolean isInQueue) {
        this.isInQueue = isInQueue;
    }

    @Override
    public void setWatchTime(int watch_time) {
        this.watch_time = watch_time;
    }

    @Override
    public int getWatchTime() {
        return watch_time;
    }

    /**
     * Returns the raw mapped string without parsing it as a date.
     */
    @Override
    public String getReleaseDate(){
        return ivi_release_date;
    }

    @Override
    public boolean hasUpcomingEpisodes() {
        return has_upcoming_episodes;
    }
}
