/*
 * Lists payment methods with their lowercase tokens. ProductOptions caches its min/max price
 * lookups by each constant's ordinal, and getDefault supplies UNKNOWN.
 */
package ru.valvonex.models.billing;

import ru.valvonex.mapping.value.TokenizedEnum;

public enum PsMethod implements TokenizedEnum<PsMethod> {
    IVI("ivi"),
    CERTIFICATE("certificate"),
    CARD("card"),
    QIWI("qiwi"),
    IOS("ios"),
    ANDROID("android"),
    YANDEX("yandex"),
    SMS("sms"),
    EXTERNAL("external"),
    UNKNOWN("");

    public final String Token;

    PsMethod(final String token) {
        Token = token;
    }

    @Override
    public String getToken() {
        return Token;
    }

    @Override
    public PsMethod getDefault() {
        return UNKNOWN;
    }
}
