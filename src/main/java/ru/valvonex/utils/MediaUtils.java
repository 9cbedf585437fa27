/*
 * Builds an intent from the three constants, an action plus a string extra naming the command, and
 * broadcasts it through the given Context so that music players listening for that action can
 * pause.
 */
package ru.valvonex.utils;

import android.content.Context;
import android.content.Intent;

public final class MediaUtils {

    private static final String ACTION_MUSIC_SERVICE_COMMAND = "com.android.music.musicservicecommand";
    private static final String EXTRA_COMMAND = "command";
    private static final String COMMAND_PAUSE = "pause";

    /**
     * Asks music players that listen to the music service command to pause.
     */
    public static void pauseExternalMusic(final Context context) {
        final Intent intent = new Intent(ACTION_MUSIC_SERVICE_COMMAND);
        intent.putExtra(EXTRA_COMMAND, COMMAND_PAUSE);
        // This returns at once, and nothing reports back whether any receiver actually paused.
        context.sendBroadcast(intent);
    }
}
