/*
 * Enumerates video quality tiers, each paired with its text token. fromString matches tokens
 * case-insensitively and returns null for null or unmatched input, whereas getDefault supplies
 * UNKNOWN.
 */
package ru.valvonex.models.billing;

import ru.valvonex.mapping.value.TokenizedEnum;

public enum ProductQuality implements TokenizedEnum<ProductQuality> {
    HD("HD"),
    SD("SD"),
    UNKNOWN("");

    public final String Token;

    ProductQuality(final String token) {
        Token = token;
    }

    @Override
    public String getToken() {
        return Token;
    }

    @Override
    public ProductQuality getDefault() {
        return ProductQuality.UNKNOWN;
    }

    public static ProductQuality fromString(String token) {
        if (token != null) {
            for (final ProductQuality quality : ProductQuality.values()) {
                // UNKNOWN's empty token matches only an empty input string, never a missing one.
                if (quality.getToken().equalsIgnoreCase(token)) {
                    return quality;
                }
            }
        }
        return null;
    }
}
