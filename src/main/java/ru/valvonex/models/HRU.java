/*
 * Mapped model holding a single int id.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

/**
 * Object resolved from a human readable url.
 */
public final class HRU extends BaseValue {

    @Value
    public int id;
}
