/*
 * Declares the callbacks through which playback reports ad events: skip, start, pause, resume,
 * close, clicks, completion, quartile and five-second points, pixel sends, and watched notices for
 * the ad and for midroll and postroll content.
 */
package ru.valvonex.models.adv;

import ru.valvonex.models.content.VideoFull;

public interface IAdvStatistics {
    public void sendAdvSkip(AdvBlockType blockType);

    public void sendAdvResumed(Adv adv);

    public void sendAdvPaused(Adv adv);

    public void sendAdvStart(AdvBlockType blockType, Adv adv);

    public void sendAdvClose(Adv adv);

    /**
     * The only callback given elapsed seconds, the last reported second and a free flag alongside
     * the video and ad.
     */
    public void tick(VideoFull video, int originatorId, AdvBlockType blockType, Adv adv, int secCount, int lastSec, boolean isFree);

    public void sendAdvWatched(VideoFull video, int originatorId, Adv adv);

    public void sendAdvClicked(int originatorId, AdvBlockType blockType, Adv adv);

    public void onVideoCompletion(AdvBlockType blockType, Adv adv);

    public void onVideoClose(Adv adv);

    public void sendAdriverPixel(Adv adv);

    public void send25Percent(Adv adv);

    public void send50Percent(Adv adv);

    public void send75Percent(Adv adv);

    public void send100Percent(AdvBlockType blockType, Adv adv);

    public void sendMidrollWatched(VideoFull video);

    void sendPostrollWatched(VideoFull video);

    void sendFiveSecondPoint(Adv adv);
}
