package ru.valvonex.player.adapter;

import androidx.annotation.Nullable;

import ru.valvonex.models.format.ContentFormatBased;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.models.player.settings.PlayerSettings;
import ru.valvonex.player.adapter.factory.ContentFormatPriority;
import ru.valvonex.player.adapter.factory.MediaAdapterFactory;
import ru.valvonex.player.adapter.factory.MediaFilter;
import ru.valvonex.player.adapter.factory.PreferredPlayerProvider;
import ru.valvonex.player.cast.RemoteDeviceController;

/**
 * Generates proper data source and media adapter.
 */
public interface MediaAdapterProvider {

    /**
     * Get actual general priority adapter.
     * @return content format priority list
     */
    ContentFormatPriority getActualPriority();

    /**
     * Get list of supported content formats.
     * @return list of supported formats
     */
    ContentFormatPriority getSupportedContentFormats();

    /**
     * Get media filter and filter given format.
     * @param factory media adapter factory
     * @param cls filter class
     * @param <T> generic format class
     * @return filter
     */
    <T extends ContentFormatBased> MediaFilter<T> getMediaFilter(MediaAdapterFactory factory, Class<T> cls);

    /**
     *
     * @param settings player settings
     * @return mediaAdapter factory
     */
    MediaAdapterFactory getFactory(PlayerSettings settings, @Nullable RemotePlayerAdapterProvider remotePlayerProvider, @Nullable RemoteDeviceController remoteDeviceController);

    /**
     * @param c          Класс
     * @param preferred  Предпочитаемый способ воспроизведения
     */
    void setPreferredPlayerProvider(Class<? extends MediaFormat> c, PreferredPlayerProvider preferred);

    /**
     * @param mediaFormat MediaFormat
     * @param preferred  Предпочитаемый способ воспроизведения
     */
    void setPreferredPlayerProvider(MediaFormat mediaFormat, PreferredPlayerProvider preferred);
}
