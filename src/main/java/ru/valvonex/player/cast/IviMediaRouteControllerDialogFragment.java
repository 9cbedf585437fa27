/*
 * Builds the cast route controller dialog with the app's own dialog style and with its volume
 * control switched on.
 */
package ru.valvonex.player.cast;

import android.content.Context;
import android.os.Bundle;
import androidx.mediarouter.app.MediaRouteControllerDialog;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;

import ru.valvonex.player.R;

public class IviMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment {
    @Override
    public MediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState) {
        MediaRouteControllerDialog mediaRouteControllerDialog = new MediaRouteControllerDialog(context, R.style.IviMaterialDialogCast);
        // Turns on the volume slider, so the connected route's volume can be changed from this
        // dialog.
        mediaRouteControllerDialog.setVolumeControlEnabled(true);
        return mediaRouteControllerDialog;
    }
}
