/*
 * Callback for a cancel event, annotated for the UI thread.
 */
package ru.valvonex.tools.view;

import androidx.annotation.UiThread;

public interface OnCancelListener {
    @UiThread
    void onCancel();
}
