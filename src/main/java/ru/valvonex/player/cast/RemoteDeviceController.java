/*
 * Declares the interface the player uses to work with cast devices: init and done for its
 * lifecycle, listener registration for device availability, connection and disconnection, cast
 * button setup in a menu, and ending the session.
 */
package ru.valvonex.player.cast;

import android.content.Context;
import android.view.Menu;
import android.view.View;

public interface RemoteDeviceController {
    interface OnDeviceEventsListener {
        void onDeviceAvailable();

        void onDeviceConnected(RemoteDevice remoteDevice);

        void onDeviceConnectedError();

        void onDeviceDisconnected();
    }

    interface RemoteCallback {
        void setupCastButton(Menu menu, int baseSaveId);
    }

    void init(Context context);

    void done();

    void addOnDeviceEventsListener(OnDeviceEventsListener listener);

    void removeOnDeviceEventsListener(OnDeviceEventsListener listener);

    /**
     * MraidUtils turns MRAID ads off while this returns true.
     */
    boolean hasConnectedDevice();

    boolean hasConnection();

    void setOnCastButtonClickListener(View.OnClickListener listener);

    void disableCastButton();

    void setupCastButton(Menu menu, int baseSaveId);

    void endSession();

    RemoteDevice getConnectedDevice();

    void createCastContext(Context context);

}
