/*
 * Manages the message list and the confirmation flows for clearing all messages or deleting one.
 * MessagesFragment is the base screen, and confirm and result fragments are pushed onto the back
 * stack over it. deleteMessageId records the pending action: null means clear all and a value
 * means delete that message, and it survives recreation through saved state. After a successful
 * request a message screen is shown; then either the stack is unwound and the message is removed
 * from the list, or the activity finishes.
 */
package com.brimevo.divantv.activity.cabinet;

import android.app.Fragment;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.cabinet.ClearMessagesRequest;
import com.brimevo.divantv.fragments.BaseConfirmFragment;
import com.brimevo.divantv.fragments.MessageFragment;
import com.brimevo.divantv.fragments.cabinet.MessageDetailsFragment;
import com.brimevo.divantv.fragments.cabinet.MessagesFragment;

public class MessagesActivity extends FragmentActivity implements
        MessagesFragment.ClearMessagesListener,
        MessageDetailsFragment.MessageChangedListener,
        BaseConfirmFragment.ConfirmListener {

    /**
     * Reused from the fragment manager after recreation and created in onCreate otherwise.
     * onMessageRead and the delayed delete step both work on its list.
     */
    private MessagesFragment messagesFragment;
    private BaseConfirmFragment confirmFragment;
    private String deleteMessageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fragment fragment = getFragmentManager().findFragmentByTag("MessagesFragment");
        // Restored so that onConfirmClick can still reach the wait dialog of a confirm screen that
        // was showing before recreation. It is null when none was added.
        confirmFragment = (BaseConfirmFragment) getFragmentManager().findFragmentByTag("BaseConfirmFragment");
        if (savedInstanceState != null) {
            deleteMessageId = savedInstanceState.getString("deleteMessageId");
        }

        if (fragment != null && fragment instanceof MessagesFragment) {
            messagesFragment = (MessagesFragment) fragment;
        } else {
            messagesFragment = new MessagesFragment();

            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, messagesFragment, "MessagesFragment")
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a delete confirmation shown before recreation still targets the same
        // message.
        outState.putString("deleteMessageId", deleteMessageId);
    }

    /**
     * Each pushed fragment is tagged with its simple class name, which is how BaseConfirmFragment
     * is found again in onCreate. All of these entries share one back-stack name.
     */
    private void addToBackStack(Fragment fragment) {
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, fragment, fragment.getClass().getSimpleName())
                .addToBackStack("MessagesActivity")
                .commit();
    }

    @Override
    public void clearMessagesClick() {
        // Reset to null so that onConfirmClick sends a clear-all request and picks the cleared
        // text, even after an earlier single delete.
        deleteMessageId = null;

        Bundle bundle = new Bundle();
        bundle.putString("TITLE_KEY", getString(R.string.clear_my_messages));

        confirmFragment = new BaseConfirmFragment();
        confirmFragment.setArguments(bundle);

        addToBackStack(confirmFragment);
    }

    @Override
    public void onDeleteMessageClick(String messageId) {
        deleteMessageId = messageId;

        Bundle bundle = new Bundle();
        bundle.putString("TITLE_KEY", getString(R.string.delete_message));

        confirmFragment = new BaseConfirmFragment();
        confirmFragment.setArguments(bundle);

        addToBackStack(confirmFragment);
    }

    /**
     * Marks the list entry as read in place. The result of getMessageById is used directly, so the
     * id must be present in the list.
     */
    @Override
    public void onMessageRead(int messageId) {
        messagesFragment.getMessageById(messageId).setNew(false);
    }

    @Override
    public void onConfirmClick() {
        // The pending id, null for clear-all, goes to ClearMessagesRequest. The callback acts only
        // when success is true; any other outcome leaves the confirm screen as it is.
        new ClearMessagesRequest(this, confirmFragment.getWaitDialog(),
                deleteMessageId,
                (success, errorResponse) -> {
                    if (success != null && success) {
                        Bundle bundle = new Bundle();
                        bundle.putString("message",
                                getString(deleteMessageId != null ? R.string.message_deleted : R.string.messages_cleared)
                        );

                        MessageFragment messageFragment = new MessageFragment();
                        messageFragment.setArguments(bundle);

                        addToBackStack(messageFragment);

                        // For a single delete, three back-stack entries are popped: the message
                        // screen, the confirm screen and the entry beneath them. The message is
                        // then removed from the list, so deleteMessageId must parse as an int. For
                        // clear-all, the activity finishes instead.
                        messageFragment.doSomethingAfterTime(() -> {
                            if (deleteMessageId != null) {
                                getFragmentManager().popBackStack();
                                getFragmentManager().popBackStack();
                                getFragmentManager().popBackStack();

                                messagesFragment.removeMessageById(Integer.parseInt(deleteMessageId));
                            } else {
                                finishAfterTransition();
                            }
                        }, 2000L);
                    }
                });
    }

    @Override
    public void onCancelClick() {
        // Pops only the confirm screen and leaves deleteMessageId unchanged, because both click
        // handlers set it again before the next confirm.
        getFragmentManager().popBackStack();
    }
}
