package ru.valvonex.player.adapter.factory;

import java.util.Collection;
import java.util.Comparator;

import ru.valvonex.models.format.ContentFormat;
import ru.valvonex.models.format.ContentFormatBased;

/**
 * A collection of format classes whose iteration order defines format priority.
 */
public interface ContentFormatPriority<F extends ContentFormat> extends Collection<Class<F>> {

    /**
     * @return - {@link Comparator<ContentFormatBased>} - компаратор {@link ContentFormatBased}, сортирует по порядку классов формата в списке; среди элементов с одинаковым форматом, сравниваем качество.
     * Для одного и того же формата - 0.
     */
    Comparator<ContentFormatBased> getComparator();
}
