/*
 * Public entry point that builds players. Every getPlayer overload funnels into the six-argument
 * one or into the five-argument one without a content id, and both reject a null playerLayout with
 * IllegalArgumentException before calling buildPlayer. The content id, remote adapter provider and
 * remote device controller are optional and are passed as null when not given.
 */
package ru.valvonex.sdk;

import android.app.Activity;
import androidx.annotation.Nullable;
import android.widget.FrameLayout;

import ru.valvonex.player.adapter.RemotePlayerAdapterProvider;
import ru.valvonex.player.cast.RemoteDeviceController;

public final class IviPlayerFactory {

  public static IviPlayer getPlayer(final Activity mainActivity, final FrameLayout playerLayout, int contentId,
      final IviPlayerListener listener) {

    // The int id is boxed so that this call goes through the overload that holds the null-layout
    // check.
    return getPlayer(mainActivity, playerLayout, Integer.valueOf(contentId), listener, null, null);
  }

  public static IviPlayer getPlayer(final Activity mainActivity, final FrameLayout playerLayout, Integer contentId,
      final IviPlayerListener listener, @Nullable RemotePlayerAdapterProvider remotePlayerAdapterProvider,
      @Nullable RemoteDeviceController remoteDeviceController) {

    if (playerLayout == null) {

      throw new IllegalArgumentException("playerLayout must not be null!");
    }

    return buildPlayer(mainActivity, playerLayout, contentId, listener, remotePlayerAdapterProvider,
        remoteDeviceController);
  }

  public static IviPlayer getPlayer(final Activity mainActivity, final FrameLayout playerLayout,
      final IviPlayerListener listener) {

    // Passes a null content id, so the player is built with no content chosen.
    return getPlayer(mainActivity, playerLayout, null, listener, null, null);
  }

  public static IviPlayer getPlayer(final Activity mainActivity, final FrameLayout playerLayout,
      final IviPlayerListener listener, @Nullable RemotePlayerAdapterProvider remotePlayerAdapterProvider,
      @Nullable RemoteDeviceController remoteDeviceController) {

    if (playerLayout == null) {

      throw new IllegalArgumentException("playerLayout must not be null!");
    }

    return buildPlayer(mainActivity, playerLayout, null, listener, remotePlayerAdapterProvider,
        remoteDeviceController);
  }

  /**
   * The only place where IviPlayerImpl is constructed, so every overload yields the same
   * implementation with the arguments passed through unchanged.
   */
  private static IviPlayer buildPlayer(final Activity mainActivity, final FrameLayout playerLayout, Integer contentId,
      final IviPlayerListener listener, @Nullable RemotePlayerAdapterProvider remotePlayerAdapterProvider,
      @Nullable RemoteDeviceController remoteDeviceController) {

    return new IviPlayerImpl(mainActivity, playerLayout, contentId, listener, remotePlayerAdapterProvider,
        remoteDeviceController);
  }
}
