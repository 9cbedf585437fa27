package ru.valvonex.player.adapter.factory;

import java.util.List;
import java.util.Map;

import ru.valvonex.models.format.ContentFormatBased;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.models.player.settings.PlayerSettings;

/**
 * The result maps quality to files ordered by format priority. AUTO holds at most one adaptive
 * file.
 */
public interface MediaFilter<F extends ContentFormatBased> {

    /**
     * @param mediaFiles - массив
     * @param formatFilters - набор классов мед. файлов, котоыре нужно исключить из рассмотрения, могут быть <code>null</code>
     * @return мед. файлы, подходящие по условиям фильтрации, сгруппированные по качеству,
     * если условиями фильтрации не удалось выбрать ни одного интересующего файла, возвращается <code>null</code>
     */
    Map<ContentQuality, List<F>> filter(PlayerSettings playerSettings, F[] mediaFiles, Class<? extends MediaFormat>... formatFilters);
}
