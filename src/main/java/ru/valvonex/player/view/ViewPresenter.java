/*
 * Generic presenter lifecycle: start with a view and a Context, then stop and destroy, with hooks
 * for configuration, picture-in-picture and instance state. View here is a type parameter.
 */
package ru.valvonex.player.view;

import android.content.Context;
import android.os.Bundle;

public interface ViewPresenter<View> {
    void start(View view, Context bundle);
    void stop();
    void destroy();

    void tryEnterPictureInPictureMode(boolean scrollToBottom);
    void onConfigurationChanged();

    void onRestoreInstanceState(Bundle savedInstanceState);
    void onSaveInstanceState(Bundle outState);
}
