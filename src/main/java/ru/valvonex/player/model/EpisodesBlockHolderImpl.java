/*
 * Keeps a content's episodes in blocks of 20 and tracks the current block and the position inside
 * it, so the player can step to the next or previous episode. Blocks load lazily:
 * checkEpisodesLoaded requests a block and its neighbours from the repository, and each callback
 * stores its result in mEpisodes and notifies the listener. updateContentInfo sets the position
 * from the content's episode number. Next and previous answers come only from blocks that are
 * already loaded.
 */
package ru.valvonex.player.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.player.flow.EpisodesBlockHolder;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;

public class EpisodesBlockHolderImpl implements EpisodesBlockHolder {
    protected int mCurrentBlock;
    protected int mCurrentPositionInBlock;
    protected final EpisodesBlockRepository mEpisodesBlockRepository;
    protected IContent mContent;
    private final int mBlocksCount;
    protected Video[][] mEpisodes;

    private OnEpisodesUpdatedListener mOnEpisodesUpdatedListener;

    public EpisodesBlockHolderImpl(EpisodesBlockRepository episodesBlockRepository,
                                   @NonNull IContent content) {
        Assert.assertNotNull("episodesBlockRepository == null", episodesBlockRepository);
        Assert.assertNotNull("content == null", content);
        mEpisodesBlockRepository = episodesBlockRepository;
        mContent = content;
        // эпизоды разбиты на блоки по 20
        mBlocksCount = (int) Math.ceil(content.getEpisodes() == null ?
                0 : content.getEpisodes().length / 20.0F);
        // One slot per block, each null until loaded; 45 episodes give ceil(45 / 20.0) = 3 slots,
        // and a null episode list gives none.
        mEpisodes = new Video[mBlocksCount][];
    }

    @Override
    public void updateContentInfo(IContent content) {
        Assert.assertNotNull("currentVideo == null", content);
        updateCurrentPosition(content);
    }

    /**
     * Finds the episode number in the content's episode list and splits its index into block and
     * position: index 45 gives block 45 / 20 = 2 and position 45 % 20 = 5. If the number is not
     * found, the old position stays. It then passes the current block's videos to the repository
     * to refresh watch time. With an empty list nothing changes and the repository is not called.
     */
    protected void updateCurrentPosition(IContent curVideo) {
        final int[] episodes = mContent != null ? mContent.getEpisodes() : null;
        if (!ArrayUtils.isEmpty(episodes)) {
            for (int i = 0; i < episodes.length; i++) {
                if (curVideo.getEpisode() == episodes[i]) {
                    mCurrentPositionInBlock = i % 20;
                    mCurrentBlock = i / 20;
                    break;
                }
            }
            mEpisodesBlockRepository.updateWatchTime(mEpisodes[mCurrentBlock]);
        }
    }

    public void dispose() {
        mEpisodesBlockRepository.dispose();
    }

    /**
     * Requests the given block plus the blocks before and after it. Any block already loaded, and
     * any neighbour outside 0..count-1, is skipped, so next and previous moves find their
     * neighbours ready.
     */
    @Override
    public void checkEpisodesLoaded(int blockPosition) {
        if (!hasEpisodesBlock(blockPosition)) {
            loadEpisodesBlock(blockPosition);
        }
        if (blockPosition < getBlocksCount() - 1) {
            if (!hasEpisodesBlock(blockPosition + 1)) {
                loadEpisodesBlock(blockPosition + 1);
            }
        }
        if (blockPosition > 0) {
            if (!hasEpisodesBlock(blockPosition - 1)) {
                loadEpisodesBlock(blockPosition - 1);
            }
        }
    }

    public void setOnEpisodesUpdatedListener(OnEpisodesUpdatedListener onEpisodesUpdatedListener) {
        mOnEpisodesUpdatedListener = onEpisodesUpdatedListener;
    }

    public void removeOnEpisodesUpdatedListener() {
        mOnEpisodesUpdatedListener = null;
    }

    /**
     * True when no block has been loaded yet or every loaded block is empty.
     */
    public boolean isEmpty() {
        if (!ArrayUtils.isEmpty(mEpisodes)) {
            for (Video[] blocks : mEpisodes) {
                if (!ArrayUtils.isEmpty(blocks)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Nothing is requested without content. No rights product is passed, and the callback stores
     * the result under the position it was requested for.
     */
    protected void loadEpisodesBlock(int blockPosition) {
        if (mContent == null) return;
        mEpisodesBlockRepository.loadEpisodesBlock(mContent,
                blockPosition,
                null,
                episodes -> onEpisodesBlockLoaded(blockPosition, episodes));
    }

    protected void onEpisodesBlockLoaded(int block, Video[] episodes) {
        mEpisodes[block] = episodes;
        if (mOnEpisodesUpdatedListener != null) {
            mOnEpisodesUpdatedListener.onEpisodesUpdated(block);
        }
    }

    public int getBlocksCount() {
        return mBlocksCount;
    }

    /**
     * Counts from the content's episode list, not from loaded data. Only the last block can be
     * short: 45 episodes leave 45 % 20 = 5, while 40 leave remainder 0 and so a full block of 20.
     */
    public int getBlockSize(int position) {
        if (position == getBlocksCount() - 1) {
            final int remainder = mContent.getEpisodes().length % 20;
            return remainder == 0 ? 20 : remainder;
        } else {
            return 20;
        }
    }

    public boolean hasEpisodesBlock(int blockPosition) {
        return blockPosition >= 0 && blockPosition < getBlocksCount() && !ArrayUtils.isEmpty(mEpisodes) && !ArrayUtils.isEmpty(mEpisodes[blockPosition]);
    }

    /**
     * At the last position of the current block, a next video exists only if a later block exists
     * and is loaded. Otherwise it is any later position in the same block.
     */
    public boolean hasNextVideo() {
        if (isEmpty()) {
            return false;
        }
        if (mCurrentPositionInBlock == getEpisodesCountInBlock(mCurrentBlock) - 1) {
            return mCurrentBlock < getBlocksCount() - 1 &&
                    !ArrayUtils.isEmpty(mEpisodes[mCurrentBlock + 1]);
        } else {
            return mCurrentPositionInBlock < getEpisodesCountInBlock(mCurrentBlock) - 1;
        }
    }

    public boolean hasPrevVideo() {
        return !isEmpty() && ((mCurrentPositionInBlock != 0 && mCurrentBlock == 0) || mCurrentBlock != 0);
    }

    @Nullable
    public Video getEpisodeVideo(int blockPosition, int positionInBlock) {
        if (hasEpisodesBlock(blockPosition) && positionInBlock >= 0 && mEpisodes[blockPosition].length > positionInBlock) {
            return mEpisodes[blockPosition][positionInBlock];
        }
        return null;
    }

    /**
     * Follows hasNextVideo: from the last position it returns the first video of the next block,
     * otherwise the following video in the current block.
     */
    @Nullable
    public Video getNextVideo() {
        if (hasNextVideo()) {
            if (mCurrentPositionInBlock == getEpisodesCountInBlock(mCurrentBlock) - 1) {
                return mEpisodes[mCurrentBlock + 1][0];
            } else {
                return mEpisodes[mCurrentBlock][mCurrentPositionInBlock + 1];
            }
        }
        return null;
    }

    public int getEpisodesCountInBlock(int blockNumber) {
        return hasEpisodesBlock(blockNumber) ? mEpisodes[blockNumber].length : 0;
    }

    public int getCurrentBlockPosition() {
        return mCurrentBlock;
    }

    public int getCurrentPositionInBlock() {
        return mCurrentPositionInBlock;
    }

    /**
     * From position 0 it returns the last loaded video of the previous block, which is null when
     * that block is not loaded. Otherwise it returns the video just before the current position.
     */
    public Video getPrevVideo() {
        if (hasPrevVideo()) {
            if (mCurrentPositionInBlock == 0) {
                return getEpisodeVideo(mCurrentBlock - 1, getEpisodesCountInBlock(mCurrentBlock - 1) - 1);
            } else if (mCurrentPositionInBlock <= mEpisodes[mCurrentBlock].length) {
                return mEpisodes[mCurrentBlock][mCurrentPositionInBlock - 1];
            } else {
                return null;
            }
        }
        return null;
    }

    public int getFirstEpisodeIndex() {
        return ArrayUtils.isEmpty(mContent.getEpisodes()) ? 1 : mContent.getEpisodes()[0];
    }

    public boolean hasSeasons() {
        return false;
    }

    public boolean isOffline() {
        return false;
    }

}
