package ru.valvonex.models.billing;

import ru.valvonex.mapping.value.TokenizedEnum;

/**
 * Product kinds, matched by their token string when type is read from JSON.
 */
public enum SkuType implements TokenizedEnum<SkuType> {
    /**
     * inapp type. (разовый платеж)
     */
    INAPP("inapp"),
    /**
     * subs type.(подписка)
     */
    SUBS("subs");
    public final String Token;

    /**
     * @param token token of the type
     */
    SkuType(final String token) {
        Token = token;
    }

    @Override
    public String getToken() {
        return Token;
    }

    /**
     * @return default type or null, if default not support
     */
    @Override
    public SkuType getDefault() {
        return null;
    }

}
