/*
 * Lists the widget kinds. Each is paired with the lowercase token that the TokenizedEnum contract
 * exposes through getToken, and getDefault names BUTTON as the default kind.
 */
package ru.valvonex.models.landing;

import ru.valvonex.mapping.value.TokenizedEnum;

public enum WidgetType implements TokenizedEnum<WidgetType> {
    BUTTON("button"),
    CONTENTS("contents"),
    GALLERY("gallery");

    private final String mToken;

    WidgetType(String tag) {
        mToken = tag;
    }

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public WidgetType getDefault() {
        return BUTTON;
    }
}
