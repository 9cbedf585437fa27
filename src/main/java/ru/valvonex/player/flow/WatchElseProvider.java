/*
 * Declares loading a watch-else list, reading it as a Video array and getting a single next video.
 */
package ru.valvonex.player.flow;

import ru.valvonex.models.content.Video;

public interface WatchElseProvider {
    void loadWatchElse();

    Video[] getWatchElse();

    Video getNext();
}
