package ru.valvonex.player.model;

import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;

/**
 * Репозиторий эпизодов.
 */
public interface EpisodesBlockRepository {
    /**
     * Загрузка блока эпизодов
     *
     * @param content         владелец эпизодов
     * @param blockNumber     номер блока
     * @param checkRightsWith продукт для проверки прав на воспроизведение или null
     * @param onEpisodesLoadedListener обработчик результатов запроса
     */
    void loadEpisodesBlock(IContent content,
                           int blockNumber,
                           ProductOptions checkRightsWith,
                           OnEpisodesLoadedListener onEpisodesLoadedListener);

    /**
     * Обновление информации о просмотре эпизодов
     *
     * @param episodesForUpdate эпизоды для обновления
     */
    void updateWatchTime(Video[] episodesForUpdate);

    /**
     * Освободить ресурсы
     */
    void dispose();

    /**
     * Обработчик результатов загрузки
     */
    interface OnEpisodesLoadedListener {
        void onEpisodesLoaded(Video[] episodes);
    }
}
