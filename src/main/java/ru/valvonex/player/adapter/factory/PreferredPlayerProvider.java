/*
 * Lets a format class shape adapter creation in two steps: it names a player, then receives the
 * built adapter and returns either that adapter or a wrapper around it.
 */
package ru.valvonex.player.adapter.factory;

import ru.valvonex.player.adapter.MediaAdapter;

/**
 * Registered per format class: tells which player the format prefers and may wrap the adapter built for it.
 */
public interface PreferredPlayerProvider {
    /**
     * Null leaves the choice to the factory's own settings.
     */
    PreferredPlayer getPreferredPlayer();

    MediaAdapter wrapMediaAdapter(MediaAdapter mediaAdapter);
}
