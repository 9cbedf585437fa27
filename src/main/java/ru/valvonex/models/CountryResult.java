/*
 * Mapped geo check answer with country_name, country_place_id and ip, all strings.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

/**
 * Result of the geo check.
 */
public final class CountryResult extends BaseValue {

    @Value
    public String country_name;
    @Value
    public String country_place_id;
    @Value
    public String ip;
}
