package ru.valvonex.mapi;

/**
 * Container for the requested value
 *
 * Контейнер для запрошенного значения (по сети, например)
 */
public interface RequestResult<T> {
    /**
     * True when the value, or the miss, came from a cache rather than the network.
     */
    boolean fromCache();

    T get();
}
