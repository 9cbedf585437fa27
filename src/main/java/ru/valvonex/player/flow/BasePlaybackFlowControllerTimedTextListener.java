/*
 * Adapts a BasePlaybackFlowController to TimedTextController.OnTimedTextListener by forwarding
 * each timed-text callback, with its start time and text, to a static method on
 * BasePlaybackFlowController along with the bound controller.
 */
package ru.valvonex.player.flow;

import ru.valvonex.player.timedtext.TimedTextController;

final class BasePlaybackFlowControllerTimedTextListener implements TimedTextController.OnTimedTextListener {
    private final BasePlaybackFlowController controller;

    private BasePlaybackFlowControllerTimedTextListener(BasePlaybackFlowController controller) {
        this.controller = controller;
    }

    /**
     * Since the constructor is private, this is the only way to build the adapter; each call
     * returns a new instance bound to the given controller.
     */
    public static TimedTextController.OnTimedTextListener create(BasePlaybackFlowController controller) {
        return new BasePlaybackFlowControllerTimedTextListener(controller);
    }

    @Override
    public void onTimedText(long start, CharSequence text) {
        BasePlaybackFlowController._lambda$initTimedTextController$0(controller,start, text);
    }
}
