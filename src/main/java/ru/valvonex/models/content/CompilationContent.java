/*
 * Extends DownloadableContent with series data read from JSON: episode, year and season arrays, a
 * season count and per-season totals. It answers season and episode queries from these fields.
 */
package ru.valvonex.models.content;

import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public class CompilationContent extends DownloadableContent {

    private static final String EPISODES = "episodes";
    private static final String YEARS = "years";
    private static final String SEASONS_COUNT = "seasons_count";
    private static final String SEASONS = "seasons";
    private static final String SEASONS_CONTENT_TOTAL = "seasons_content_total";

    @Value(jsonKey = EPISODES)
    public int[] episodes;

    @Value(jsonKey = YEARS)
    public int[] years;

    @Value(jsonKey = SEASONS_COUNT)
    public int seasons_count = 0;

    @Value(jsonKey = SEASONS)
    public int[] seasons;

    @Value(jsonKey = SEASONS_CONTENT_TOTAL)
    public SeasonsContentTotal seasonsContentTotal;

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
    public int[] getEpisodes() {
        return episodes;
    }

    /**
     * When per-season totals exist and are not empty, the answer comes from seasonsContentTotal
     * for the given season. Otherwise season is ignored and the last element of episodes is
     * returned, or -1 when episodes is empty. For example, episodes [1, 2, 3] with no totals gives
     * 3 for any season.
     */
    @Override
    public int getLastEpisode(final int season) {
        if (seasonsContentTotal != null && !seasonsContentTotal.isEmpty()) {
            return seasonsContentTotal.getSeasonContentTotal(season);
        } else {
            if (ArrayUtils.isEmpty(episodes)) return -1;
            return episodes[episodes.length - 1];
        }
    }

    @Override
    public int getLastSeason() {
        // Returns the last element of seasons as stored, not necessarily the largest, or -1 when
        // the array is empty.
        if (ArrayUtils.isEmpty(seasons)) return -1;
        return seasons[seasons.length - 1];
    }

    @Override
    public boolean hasSeasons() {
        // Needs both a positive seasons_count and a non-empty seasons array; either one alone
        // gives false.
        return seasons_count > 0 && !ArrayUtils.isEmpty(seasons);
    }

    @Override
    public SeasonsContentTotal getSeasonsContentTotal() {
        return seasonsContentTotal;
    }
}
