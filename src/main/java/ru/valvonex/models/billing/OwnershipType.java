/*
 * Maps a server ownership token to an enum constant through TokenizedEnum; TEMPORAL is the only
 * constant, and fromString compares tokens case-insensitively.
 */
package ru.valvonex.models.billing;

import ru.valvonex.mapping.value.TokenizedEnum;

/**
 * Ownership of a purchase; anything that is not temporal counts as owned for good.
 */
public enum OwnershipType implements TokenizedEnum<OwnershipType> {
    TEMPORAL("temporal");

    public final String Token;

    OwnershipType(final String token) {
        Token = token;
    }

    @Override
    public String getToken() {
        return Token;
    }

    /**
     * There is no default constant, so getDefault gives null, the same result fromString gives for
     * an unknown token.
     */
    @Override
    public OwnershipType getDefault() {
        return null;
    }

    /**
     * Unknown and null tokens give null.
     */
    public static OwnershipType fromString(final String token) {
        if (token != null) {
            for (final OwnershipType type : values()) {
                // equalsIgnoreCase lets "Temporal" or "TEMPORAL" both resolve to TEMPORAL.
                if (type.Token.equalsIgnoreCase(token)) {
                    return type;
                }
            }
        }
        return null;
    }
}
