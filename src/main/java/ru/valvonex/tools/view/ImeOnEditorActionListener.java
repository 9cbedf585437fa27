/*
 * Routes editor actions from a TextView to one ImeActionListener. With action id 0 and a key
 * event, it fires on the key-down of Enter or the D-pad center key. Otherwise it fires for the
 * done, go, next, search and send IME actions. The returned value tells the TextView whether the
 * action was consumed.
 */
package ru.valvonex.tools.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * @see {@link android.widget.TextView.OnEditorActionListener}
 * 
 */
public class ImeOnEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Receives the TextView on which the action happened.
     */
    public static interface ImeActionListener {
        void onAction(TextView view);
    }
    
    /**
     * Does nothing on action, but passing it still makes onEditorAction return true for the
     * handled cases.
     */
    public static class SimpleImeActionListener implements ImeActionListener {

        @Override
        public void onAction(TextView view) {}
        
    }

    private final ImeActionListener mImeActionListener;

    /**
     * Конструктор обработчика нажатия кнопок IME
     * 
     * @param imeActionListener обработчик нажатия конкретного IME действия
     */
    public ImeOnEditorActionListener(ImeActionListener imeActionListener) {
        mImeActionListener = imeActionListener;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // With a null listener, nothing fires and false is returned.
        boolean result = false;
        // A null event means the IME sent an action id with no key event; such actions, like DONE
        // or SEARCH, are still handled below.
        if (mImeActionListener != null) {
            // Both the key-down and key-up of such an event return true, but only the down of
            // Enter or D-pad center calls the listener, so one press gives one call.
            if (actionId == 0 && event != null) {
                result = true;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    final int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        mImeActionListener.onAction(view);
                    }
                }
            } else {
                // Action id 0 with a null event also lands here and falls to default, as do action
                // ids not listed, such as previous.
                switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                case EditorInfo.IME_ACTION_GO:
                case EditorInfo.IME_ACTION_NEXT:
                case EditorInfo.IME_ACTION_SEARCH:
                case EditorInfo.IME_ACTION_SEND:
                    mImeActionListener.onAction(view);
                    result = true;
                    break;
                default:
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

}
