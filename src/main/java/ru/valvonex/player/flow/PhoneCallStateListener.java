/*
 * Declares two notifications, one when a phone call starts and one when it finishes.
 */
package ru.valvonex.player.flow;

public interface PhoneCallStateListener {
    void onPhoneCallStarted();
    void onPhoneCallFinished();

}
