package ru.valvonex.player.adapter.factory;

import ru.valvonex.models.format.MediaFormat;

/**
 * Фильтрация формата и качества MediaFormat.
 * Фильтрует доступные фалы по качеству: ({@link ContentQuality}, {@link ContentQuality#AUTO} - для адаптивного формата)
 * Фильтрует внутри каждой группы качества по выбранному формату
 */
public class MediaFormatFilter extends BaseMediaFilter<MediaFormat> {

    /**
     * The priority here is typed to MediaFormat, unlike the raw type used by MediaFileFilter.
     */
    public MediaFormatFilter(ContentFormatPriority<MediaFormat> contentFormatPriority, MediaAdapterFactory mediaAdapterFactory) {
        super(contentFormatPriority, mediaAdapterFactory);
    }

}
