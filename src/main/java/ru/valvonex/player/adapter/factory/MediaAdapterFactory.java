package ru.valvonex.player.adapter.factory;

import android.content.Context;

import java.util.Map;

import ru.valvonex.framework.media.exoplayer.LimitedBandwidthMeter;
import ru.valvonex.models.files.VideoUrl;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.player.adapter.MediaAdapter;
import ru.valvonex.player.adapter.drm.DrmInitializer;

/**
 * Decides whether a media format can be played and builds the adapter that plays it.
 */
public interface MediaAdapterFactory {

    /**
     * @param mediaFormat проверяемый формат
     * @return true - если имеется поддержка формата ({@code mediaFormat.getClass()})
     */
    boolean hasAdapter(MediaFormat mediaFormat);

    /**
     * @param videoUrl         заполнен заранее
     * @return {@link MediaAdapter} используемый для видео формата ({@code videoUrl.contentFormat}), <code>null</code> если нет подходающего адаптера
     */
    MediaAdapter getAdapter(Context context, final VideoUrl videoUrl, final DrmInitializer drmInitializer, final Map<String, String> httpHeaders, LimitedBandwidthMeter bandwidthMeter);
}
