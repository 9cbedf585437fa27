/*
 * Shows and hides a splash, bounds how long it is shown, and queues work to run after it hides.
 */
package ru.valvonex.player.view;

public interface ISplashController {
    void showSplash();
    void hideSplash();
    boolean isShowing();
    void setMaxMinShowingTime(long maxShowingTime, long minShowingTime);
    void addAfterHideSplashTask(Runnable task);
}
