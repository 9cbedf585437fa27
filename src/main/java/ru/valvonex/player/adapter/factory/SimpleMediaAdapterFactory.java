/*
 * Supplies MediaPlayerAdapter instances for Mp4 and, when the flag allows, for BaseWidevine
 * formats. When a remote device is connected, Mp4 is routed to a remote adapter instead. Because
 * isUhdEnabled returns false, the base class filters out every UHD format before these hooks run.
 * The remote provider and device controller are optional; the remote path needs both plus a
 * connected device.
 */
package ru.valvonex.player.adapter.factory;

import android.content.Context;
import android.os.Build;
import androidx.annotation.Nullable;

import java.util.Map;

import ru.valvonex.framework.media.exoplayer.LimitedBandwidthMeter;
import ru.valvonex.models.files.VideoUrl;
import ru.valvonex.models.format.BaseWidevine;
import ru.valvonex.models.format.HlsVcas;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.models.format.Mp4;
import ru.valvonex.player.adapter.MediaAdapter;
import ru.valvonex.player.adapter.MediaPlayerAdapter;
import ru.valvonex.player.adapter.RemotePlayerAdapterProvider;
import ru.valvonex.player.adapter.drm.DrmInitializer;
import ru.valvonex.player.cast.RemoteDevice;
import ru.valvonex.player.cast.RemoteDeviceController;

public class SimpleMediaAdapterFactory extends BaseMediaAdapterFactory {
    /**
     * Gates BaseWidevine formats in both hasAdapterInner and getAdapterInner.
     */
    private final boolean mIsWidevineSupported;
    private final RemotePlayerAdapterProvider mRemoteAdapterProvider;
    private final RemoteDeviceController mRemoteDeviceController;

    public SimpleMediaAdapterFactory(boolean isWidevineSupported,
                                     @Nullable RemotePlayerAdapterProvider remotePlayerAdapterProvider,
                                     @Nullable RemoteDeviceController remoteDeviceController) {
        mRemoteAdapterProvider = remotePlayerAdapterProvider;
        mIsWidevineSupported = isWidevineSupported;
        mRemoteDeviceController = remoteDeviceController;
    }

    @Override
    protected boolean isUhdEnabled() {
        return false;
    }

    @Override
    protected boolean hasAdapterInner(final MediaFormat mediaFormat) {
        if (mediaFormat instanceof HlsVcas) return true;
        if (mediaFormat instanceof Mp4) return true;

        // Widevine support also requires API level LOLLIPOP_MR1 or lower; when the flag is false
        // the method falls through to false.
        if (mediaFormat instanceof BaseWidevine) {
            if (mIsWidevineSupported) {
                return android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1;
            }
        }

        return false;
    }

    @Override
    protected MediaAdapter getAdapterInner(final Context context, final MediaFormat mediaFormat,
                                           final VideoUrl videoUrl, final DrmInitializer drmInitializer,
                                           final Map<String, String> httpHeaders, final LimitedBandwidthMeter bandwidthMeter) {
        MediaAdapter mediaAdapter = null;
        if (mediaFormat instanceof HlsVcas) {
            mediaAdapter = null;
        } else if (mediaFormat instanceof Mp4) {
            RemoteDevice currentDevice;
            // The connected device is read once and assigned inside the condition, so that same
            // device reaches the provider. The provider's result, even null, is returned as it is.
            if (mRemoteDeviceController != null && mRemoteAdapterProvider != null
                    && (currentDevice = mRemoteDeviceController.getConnectedDevice()) != null) {
                mediaAdapter = mRemoteAdapterProvider.getAdapter(context, currentDevice);
            } else {
                // Without a full remote setup or a connected device, Mp4 gets a MediaPlayerAdapter
                // built with the given DRM initializer.
                mediaAdapter = new MediaPlayerAdapter(context, drmInitializer);
            }
        } else if (mediaFormat instanceof BaseWidevine) {
            if (mIsWidevineSupported) {
                mediaAdapter = new MediaPlayerAdapter(context, drmInitializer);
            }
        }

        // Null for HlsVcas, for BaseWidevine when the flag is off, and for any other format.
        return mediaAdapter;
    }

}
