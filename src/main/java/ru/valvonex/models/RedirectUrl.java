/*
 * Mapped model holding one string, redirect_url.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

public final class RedirectUrl extends BaseValue {

    @Value
    public String redirect_url;
}
