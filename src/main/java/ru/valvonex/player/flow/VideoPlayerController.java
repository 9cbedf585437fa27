/*
 * Declares ways to start playback: two playContent overloads taking a video id, skip seconds after
 * ads, start position, content and video, one adding a trailer flag, plus a no-argument
 * playContent and next and previous navigation.
 */
package ru.valvonex.player.flow;

import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;

public interface VideoPlayerController {
    void playContent(int videoId, int skipSecondsAfterAdv, int startPosition, IContent element, Video video);
    void playContent(int videoId, int skipSecondsAfterAdv, int startPosition, IContent element, Video video, boolean isTrailer);
    void playContent();
    void playNextContent();
    void playPrevContent();

}
