/*
 * Builds the player's title text from an Android Context, a title string and a video.
 */
package ru.valvonex.player.flow;

import android.content.Context;

import ru.valvonex.models.content.Video;

public interface ResourceProvider {
    String getTitleTextForPlayer(Context context, String title, Video video);
}
