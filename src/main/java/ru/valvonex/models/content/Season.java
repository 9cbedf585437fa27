/*
 * Models one season as an array of Video episodes with an id, a numbered flag, a paid flag and a
 * download flag. Equality matches ids and, when both sides have episodes, their first episode ids.
 * A static helper reports whether any season in a collection allows download.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public final class Season extends BaseValue {

    @Value
    public int id;
    @Value
    public Video[] episodes;
    @Value
    public boolean isNumbered;
    @Value
    public boolean isPaid;
    @Value
    public boolean isEnableDownload;

    public Season() {
        super();

        // -1 marks a season with no number.
        id = -1;
    }

    public Season(final Video[] episodes, boolean isEnableDownload) {
        this.id = -1;
        this.episodes = episodes;
        this.isNumbered = false;
        this.isPaid = false;
        this.isEnableDownload = isEnableDownload;
    }

    /**
     * isNumbered follows from season: any value but -1 counts as numbered, so Season(-1, ...) is
     * unnumbered.
     */
    public Season(final int season, final Video[] episodes, boolean isPaid, boolean isEnableDownload) {
        this.id = season;
        this.episodes = episodes;
        this.isNumbered = season != -1;
        this.isPaid = isPaid;
        this.isEnableDownload = isEnableDownload;
    }

    private int getFirstEpisodeId() {
        return ArrayUtils.isEmpty(episodes) ? -1 : episodes[0].id;
    }

    /**
     * Lookups with a null array or an index out of range return null instead of throwing.
     */
    public Video getEpisode(final int index) {
        return episodes != null && index >= 0 && index < episodes.length ? episodes[index] : null;
    }

    public int getCount() {
        return episodes != null ? episodes.length : 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (o != null && o instanceof Season) {
            final Season other = (Season) o;
            if (other.id != id) {
                return false;
            }

            // If either side has no episodes, matching ids alone make them equal.
            return ArrayUtils.isEmpty(other.episodes) || ArrayUtils.isEmpty(episodes) || getFirstEpisodeId() == other.getFirstEpisodeId();
        }
        return false;
    }

    /**
     * Stops at the first season with download enabled; an empty iterable gives false.
     */
    public static boolean isEnableDownload(final Iterable<Season> seasons) {
        for (final Season item : seasons) {
            if (item.isEnableDownload) return true;
        }
        return false;
    }
}
