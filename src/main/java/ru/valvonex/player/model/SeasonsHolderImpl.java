/*
 * Variant of the episode block holder in which each block is one season instead of 20 episodes. It
 * sizes mEpisodes by the content's season count. A block is loaded by asking the repository for
 * the season number at that index, together with the subscription product for rights checks. Block
 * sizes come from the season totals.
 */
package ru.valvonex.player.model;

import androidx.annotation.NonNull;

import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.SeasonsContentTotal;
import ru.valvonex.models.content.Video;
import ru.valvonex.utils.ArrayUtils;

public class SeasonsHolderImpl extends EpisodesBlockHolderImpl {
    private final int mSeasonCount;
    private final ProductOptions mSubscriptionProductOptions;
    private final SeasonsContentTotal mSeasonsContentTotal;

    public SeasonsHolderImpl(EpisodesBlockRepository episodesBlockRepository,
                             @NonNull IContent content,
                             ProductOptions subscriptionProductOptions) {
        super(episodesBlockRepository, content);
        mSubscriptionProductOptions = subscriptionProductOptions;
        mSeasonsContentTotal = content.getSeasonsContentTotal();
        mSeasonCount = content.getSeasonsCount();
        // Replaces the array the parent constructor sized for 20-episode blocks with one slot per
        // season.
        mEpisodes = new Video[mSeasonCount][];
    }

    @Override
    protected void updateCurrentPosition(IContent video) {
        super.updateCurrentPosition(video);
        final int[] seasons = mContent.getSeasons();
        if (!ArrayUtils.isEmpty(seasons)) {
            for (int season = 0; season < seasons.length; season++) {
                if (video.getSeason() == seasons[season]) {
                    mCurrentPositionInBlock = video.getEpisode() - 1;
                    mCurrentBlock = season;
                    break;
                }
            }
        }
    }

    @Override
    public int getBlocksCount() {
        return mSeasonCount;
    }

    @Override
    public int getBlockSize(int position) {
        // The block index is mapped to its season number from the season list; returns 0 when there are no totals.
        final int season = getSeasonForBlock(position);
        return mSeasonsContentTotal != null ? mSeasonsContentTotal.getSeasonContentTotal(season != 0 ? season : position + 1) : 0; // seasons start with 1
    }

    @Override
    public void loadEpisodesBlock(int blockPosition) {
        final int[] seasons = mContent.getSeasons();
        if (!ArrayUtils.isEmpty(seasons) && blockPosition < seasons.length) {
            // номер сезона берётся по индексу блока: в сезонах могут быть пропуски
            final int season = mContent.getSeasons()[blockPosition];
            mEpisodesBlockRepository.loadEpisodesBlock(mContent,
                    season,
                    mSubscriptionProductOptions,
                    episodes -> onEpisodesBlockLoaded(blockPosition, episodes));
        }
    }

    @Override
    public boolean hasSeasons() {
        return true;
    }

    /**
     * Returns 0 when the season list is empty or the index is past its end; getBlockSize then
     * falls back to index + 1.
     */
    public int getSeasonForBlock(int index) {
        final int[] seasons = mContent.getSeasons();
        if (!ArrayUtils.isEmpty(seasons) && index < seasons.length) {
            return mContent.getSeasons()[index];
        }
        return 0;
    }
}
