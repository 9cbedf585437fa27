/*
 * Mapped pair of Control objects, main and cancel.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

public final class Controls extends BaseValue {

    @Value
    public Control main;
    @Value
    public Control cancel;
}
