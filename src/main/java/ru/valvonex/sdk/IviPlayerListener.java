/*
 * Callbacks a player reports to its owner: splash shown or hidden, start and stop with an isLast
 * flag, pause and resume, buffering progress, tick and seek positions, timed text, and errors.
 * Each one receives the player, so a single listener can serve several players.
 */
package ru.valvonex.sdk;

public interface IviPlayerListener
{
    public void onSplashHid(IviPlayer player);
    public void onSplashShowed(IviPlayer player);

    public void onStart(IviPlayer player);
    public void onStop(IviPlayer player, boolean isLast);

    public void onPause(IviPlayer player);
    public void onResume(IviPlayer player);

    public void onStartBuffering(IviPlayer player);
    public void onBuffering(IviPlayer player, int percent);
    public void onEndBuffering(IviPlayer player);

    public void onTick(IviPlayer player, int position);
    public void onSeek(IviPlayer player, int position);

    public void onTimedText(IviPlayer player, int timedTextSize, CharSequence timedTextString);

    public void onError(IviPlayer player, IviPlayerError error);
}
