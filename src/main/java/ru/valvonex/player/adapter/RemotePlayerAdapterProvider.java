/*
 * Supplies a MediaAdapter for a context and remote device, both non-null.
 */
package ru.valvonex.player.adapter;

import android.content.Context;
import androidx.annotation.NonNull;

import ru.valvonex.player.cast.RemoteDevice;

public interface RemotePlayerAdapterProvider {
    MediaAdapter getAdapter(@NonNull Context context, @NonNull RemoteDevice device);
}
