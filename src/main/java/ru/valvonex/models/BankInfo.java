/*
 * Mapped model of seven string fields describing a bank's card: title, grad_start, grad_end,
 * ink_color, backside, logo_url and type_logo.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

/**
 * Card design of one bank, looked up in BankCatalog by the bank key of a payment account.
 */
public final class BankInfo extends BaseValue {

    @Value
    public String title;
    @Value
    public String grad_start;
    @Value
    public String grad_end;
    @Value
    public String ink_color;
    @Value
    public String backside;
    @Value
    public String logo_url;
    @Value
    public String type_logo;
}
