package ru.valvonex.player.adapter.factory;

import ru.valvonex.models.files.MediaFile;

/**
 * Фильтрация формата и качества MediaFile.
 * Фильтрует доступные фалы по качеству: ({@link ContentQuality}, {@link ContentQuality#AUTO} - для адаптивного формата)
 * Фильтрует внутри каждой группы качества по выбранному формату
 */
public class MediaFileFilter extends BaseMediaFilter<MediaFile> {

    public MediaFileFilter(ContentFormatPriority contentFormatPriority, MediaAdapterFactory mediaAdapterFactory) {
        super(contentFormatPriority, mediaAdapterFactory);
    }

}
