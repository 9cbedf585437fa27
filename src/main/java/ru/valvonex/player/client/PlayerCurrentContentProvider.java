/*
 * Answers a one-time question: the id of the content the player currently holds.
 * requestCurrentContentId attaches a connection listener to the PlayerController singleton. Once a
 * controller is connected, a delegate is attached to it, and the delegate's
 * onDelegateAttachedContentData reports the id and then detaches both itself and the connection
 * listener.
 */
package ru.valvonex.player.client;

import androidx.annotation.NonNull;

import ru.valvonex.player.controller.EmptyPlayerControllerDelegate;
import ru.valvonex.player.controller.IPlayerController;
import ru.valvonex.player.controller.PlayerControllerDelegate;
import ru.valvonex.player.flow.InitializedContentData;

public class PlayerCurrentContentProvider {
    /**
     * Reported when the content data is null or has no content.
     */
    private static final int WITHOUT_CONTENT_ID = -1;

    private IPlayerController mPlayerController;
    private CurrentContentListener mCurrentContentListener;

    private final PlayerControllerDelegate mPlayerControllerDelegate = new EmptyPlayerControllerDelegate() {
        @Override
        public void onDelegateAttachedContentData(InitializedContentData contentData) {
            final int currentContentId;

            if (contentData == null || contentData.getContent() == null) {
                currentContentId = WITHOUT_CONTENT_ID;
            } else {
                currentContentId = contentData.getContent().getId();
            }

            mCurrentContentListener.onCompleteLoadingCurrentContentId(currentContentId);
            mPlayerController.detach(this);
            // Both detaches run after the report, so each request produces a single answer and no
            // further callbacks.
            PlayerController.getInstance().detachController(mControllerConnectedListener);
        }
    };

    private final PlayerController.ControllerConnectedListener mControllerConnectedListener
        = new PlayerController.ControllerConnectedListener() {
        @Override
        public void onControllerConnected(IPlayerController controller) {
            // Kept so the delegate can detach itself from this same controller once it has
            // answered.
            mPlayerController = controller;
            mPlayerController.attach(mPlayerControllerDelegate);
        }

        @Override
        public void onControllerDisconnected() {/*NOP*/}
    };

    public void requestCurrentContentId(@NonNull CurrentContentListener listener) {
        // The listener is never reset, so only the first request on an instance is honoured; later
        // calls are ignored, even after the answer has arrived.
        if (mCurrentContentListener == null) {
            mCurrentContentListener = listener;
            PlayerController.getInstance().attachController(mControllerConnectedListener);
        }
    }

    public interface CurrentContentListener {
        void onCompleteLoadingCurrentContentId(int id);
    }
}
