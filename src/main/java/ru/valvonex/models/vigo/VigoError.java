/*
 * Carries the error code and its description as two separate string @Value fields.
 */
package ru.valvonex.models.vigo;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

/**
 * Error body of a failed Vigo request.
 */
public final class VigoError extends BaseValue {

    @Value
    public String error;
    @Value
    public String description;
}
