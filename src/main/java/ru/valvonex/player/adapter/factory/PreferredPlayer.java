/*
 * Value returned by PreferredPlayerProvider.getPreferredPlayer, where null means no preference.
 */
package ru.valvonex.player.adapter.factory;

/**
 * Player a format prefers: the platform MediaPlayer or ExoPlayer.
 */
public enum PreferredPlayer {
    STANDARD_PLAYER,
    EXO_PLAYER
}
