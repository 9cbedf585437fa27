package ru.valvonex.models.billing;

import ru.valvonex.mapping.value.TokenizedEnum;

/**
 * Tokens map server strings to constants. getDefault returns UNKNOWN, whose token is the empty
 * string, for values that are not recognized.
 */
public enum ObjectType implements TokenizedEnum<ObjectType> {
    CONTENT("content"),
    COMPILATION("compilation"),
    SEASON("season"),
    COLLECTION("collection"),
    SUBSCRIPTION("subscription"),
    PRODUCT("product"),
    GIFT("gift"),
    MANUAL_DEBIT("manual_debit"),
    UNKNOWN("");
    
    public final String Token;

    ObjectType(String token) {
        Token = token;
    }

    @Override
    public String getToken() {
        return Token;
    }
    @Override
    public ObjectType getDefault() {
        return UNKNOWN;
    }
}
