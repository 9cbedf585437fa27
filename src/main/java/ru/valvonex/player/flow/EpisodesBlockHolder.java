package ru.valvonex.player.flow;

import androidx.annotation.Nullable;

import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;

/**
 * Episodes are grouped into numbered blocks, and an episode is addressed by its block number and
 * its position inside that block.
 */
public interface EpisodesBlockHolder {

    interface OnEpisodesUpdatedListener {
        void onEpisodesUpdated(int blockNumber);
    }

    void setOnEpisodesUpdatedListener(OnEpisodesUpdatedListener listener);
    void removeOnEpisodesUpdatedListener();
    int getBlocksCount();
    /**
     * May load a block lazily; once loaded, onEpisodesUpdated is expected to report it by block
     * number.
     */
    void checkEpisodesLoaded(int block);
    @Nullable
    Video getEpisodeVideo(int blockNumber, int positionInBlock);
    int getCurrentBlockPosition();
    int getCurrentPositionInBlock();
    /**
     * Block size and the episode count in a block are separate values, so a block may hold fewer
     * loaded episodes than its size.
     */
    int getBlockSize(int block);
    int getEpisodesCountInBlock(int block);
    /**
     * Возвращает следующее по порядку видео, либо null
     */
    @Nullable
    Video getNextVideo();
    Video getPrevVideo();
    boolean hasEpisodesBlock(int blockNumber);
    void updateContentInfo(IContent content);
    /**
     * содержит ли все данные для проигрывания
     */
    boolean isEmpty();
    boolean hasSeasons();
    /**
     * есть ли следующая по порядку серия
     */
    boolean hasNextVideo();
    /**
     * есть ли предыдущая по порядку серия
     */
    boolean hasPrevVideo();
    /**
     * флаг для оффлайн контента
     */
    boolean isOffline();
    /**
     * очистить все
     */
    void dispose();

}
