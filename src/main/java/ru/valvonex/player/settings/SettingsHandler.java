package ru.valvonex.player.settings;

import androidx.annotation.NonNull;

import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.files.Localization;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.format.ContentQuality;

/**
 * Applies user choices from the player UI. Each call names its target with binderId and the
 * content version the setting belongs to.
 */
public interface SettingsHandler {
    /**
     * Устанавливает текущее качество видео.
     *
     * @param versionInfo версия контента, в которой нужно применить настройки.
     * @param recommendedQuality рекомендованное качество.
     */
    void setQuality(int binderId, @NonNull VersionInfo versionInfo, ContentQuality recommendedQuality, boolean isQualityRecommended);

    /**
     * Устанавливает текущие субтитры.
     *
     * @param versionInfo версия контента, в которой нужно применить настройки.
     */
    void setSubtitles(int binderId, @NonNull VersionInfo versionInfo, SubtitlesFile subtitlesFile);

    /**
     * Устанавливает текущую локализацию.
     *
     * @param versionInfo версия контента, в которой нужно применить настройки.
     */
    void setLocalization(int binderId, @NonNull VersionInfo versionInfo, Localization localization);
}
