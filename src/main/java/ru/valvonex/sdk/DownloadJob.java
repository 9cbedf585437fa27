package ru.valvonex.sdk;

/**
 * Contract for preparing a content download and then running or pausing it; results reach the
 * caller only through DownloadCallback.
 */
public interface DownloadJob {

    /**
     * Receives every outcome of a DownloadJob; init reports through the onInit methods, the
     * transfer through the onDownload and progress methods.
     */
    interface DownloadCallback {

        /**
         * Вызвается, когда закачка завершена.
         *
         * @param pathToFile Путь к скачанному файлу.
         * */
        void onDownloadComplete(String pathToFile);

        /**
         * Вызывается, когда в процессе закачки произошла ошибка.
         *
         * @param errorMessage Сообщение об ошибке.
         * */
        void onDownloadError(String errorMessage);

        /**
         * Вызывается из прогресса закачки.
         *
         * */
        void onProgressChange(int progressPercent);

        /**
         * Вызывается из метода init().
         * Все данные для закачки получены. Контент готов скачаться.
         *
         *@param qualities Доступные качества видео.
         * */
        void onInitSuccess(IviPlayerQuality[] qualities);

        /**
         * Вызывается из метода init(), если возникла ошибка при инициализации.
         * */
        void onInitError(int errorCode);
    }

    /**
     * Подготавливает закачку видео.
     *
     * @param appVersion Версия приложения/сайта для корректного формирования стандартных параметров запросов.
     * @param session Токен сессии пользователя.
     * @param downloadCallback Колбэк скачивания. Из него приходит результат закачки.
     * @param content ID коллекции или видео.
     * @param quality Желаемое качество видео.
     * @param localization Локализация.
     * @param filesDirPath Путь к папке для скачанных файлов.
     */
    void init(int appVersion, String session, DownloadCallback downloadCallback, int content, IviPlayerQuality quality, IviPlayerLocalization localization, final String filesDirPath);

    /**
     * Starts file downloading based on set in init method params.
     * @param downloadQuality quality for downloaded file
     */
    void start(IviPlayerQuality downloadQuality);

    /**
     * Stops file downloading operation
     */
    void stop();
}
