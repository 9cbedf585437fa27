/*
 * Carries one completion from the player callback onto the controller's queue and, when run, hands
 * both stored references to the static completion handler.
 */
package ru.valvonex.player.session;

import ru.valvonex.player.adapter.MediaPlayerProxy;

/**
 * Runnable that holds the completion listener and the listener reference seen when completion
 * fired.
 */
final class SessionCompletionRunnable implements Runnable {
    /**
     * The listener that queued this run; it supplies the controller that the handler works on.
     */
    private final SessionCompletionListener owner;
    private final MediaPlayerProxy.OnCompletionListener listener;

    /**
     * Both constructor arguments are the same object; the second is kept so that identity can be
     * compared later.
     */
    private SessionCompletionRunnable(SessionCompletionListener owner, MediaPlayerProxy.OnCompletionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Returns the plain Runnable type, so callers only see something to queue.
     */
    public static Runnable create(SessionCompletionListener owner, MediaPlayerProxy.OnCompletionListener listener) {
        return new SessionCompletionRunnable(owner, listener);
    }

    /**
     * The helper uses the stored reference to drop completions from a listener that has since been
     * replaced.
     */
    public void run() {
        SessionCompletionListener.handleCompletion(this.owner, this.listener);
    }
}
