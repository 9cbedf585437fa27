/*
 * Defines the playback contract. A player starts a content id with a session, subsite, carrier,
 * signature and base app version, optionally with an additional-data version. It offers transport
 * controls, hooks to forward activity lifecycle events, and state, duration and position queries.
 * It also lists and switches timed texts, localizations and qualities, where each setter returns a
 * boolean result, and exposes the video size.
 */
package ru.valvonex.sdk;

public interface IviPlayer
{
    public enum State
    {
        STOPPED,
        PREPARING,
        PLAYING,
        PAUSED
    }

    public void start(int contentId, String cookieSession, String subsite, String carrier, String signature, int baseAppVersion);

    public void start(int contentId, String cookieSession, String subsite, String carrier, String signature, int baseAppVersion, int additionalDataVersion);

    public void stop();
    public void release();

    public void pause();
    public void resume();

    public void seekTo(int playerPosition);
    public void rewind();
    public void fastForward();

    public void onActivityStop();
    public void onActivityStart();

    public void onActivityPause();
    public void onActivityResume();

    public boolean isTrailer();

    public State getState();

    public int getDuration();

    public int getCurrentPosition();

    public IviPlayerTimedText[] getTimedTexts();

    public IviPlayerTimedText getCurrentTimedText();

    public boolean setCurrentTimedText(final IviPlayerTimedText timedText);

    public IviPlayerLocalization[] getLocalizations();

    public IviPlayerLocalization getCurrentLocalization();

    public boolean setCurrentLocalization(final IviPlayerLocalization localization);

    public IviPlayerQuality getCurrentQuality();

    public boolean setCurrentQuality(final IviPlayerQuality quality);

    public IviPlayerVideoSize getVideoSize();
}
