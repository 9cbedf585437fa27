/*
 * Lists catalog kinds as tokenized enum values. Each token is the constant's name, the default is
 * the first constant, MAIN, and isPaid is true for BLOCKBUSTERS and SUBSCRIPTION.
 */
package ru.valvonex.models.content;

import ru.valvonex.mapping.value.TokenizedEnum;

public enum CatalogType implements TokenizedEnum<CatalogType> {
    MAIN,
    BLOCKBUSTERS,
    SUBSCRIPTION,
    DOWNLOADS,
    MINI_PROMO,
    NEW_FILMS,
    COMIGO;

    @Override
    public String getToken() {
        return name();
    }

    @Override
    public CatalogType getDefault() {
        return values()[0];
    }

    public boolean isPaid() {
        return this == BLOCKBUSTERS || this == SUBSCRIPTION;
    }

}
