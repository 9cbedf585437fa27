/*
 * Mapped Control model. action is flagged fieldIsEnum so it maps as an enum, alongside
 * action_params and caption.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

/**
 * A button offered by the server: its caption and the action it triggers.
 */
public final class Control extends BaseValue {

    @Value(fieldIsEnum = true)
    public Action action;
    @Value
    public ActionParams action_params;
    @Value
    public String caption;
}
