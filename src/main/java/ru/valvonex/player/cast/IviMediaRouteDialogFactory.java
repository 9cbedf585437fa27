/*
 * Media route dialog factory that returns the themed controller dialog fragment instead of the
 * library's default one.
 */
package ru.valvonex.player.cast;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteDialogFactory;

public class IviMediaRouteDialogFactory extends MediaRouteDialogFactory {

    @NonNull
    @Override
    public IviMediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new IviMediaRouteControllerDialogFragment();
    }
}
