/*
 * Immutable value that describes one subtitle track by language code, language label and
 * description. A shared NONE instance stands for "no subtitles"; its two labels come from the
 * none_value string resource.
 */
package ru.valvonex.sdk;

import androidx.annotation.Nullable;

import ru.valvonex.tools.EventBus;

/**
 * Обеспечивает работу автоматических субтитров
 */
public final class IviPlayerTimedText {

    public static final IviPlayerTimedText NONE;

    static {
        // The static block reads the resource through EventBus, so EventBus must hold an
        // application context before this class is first loaded.
        String none = EventBus.getInst().getApplicationContext().getString(R.string.none_value);
        NONE = new IviPlayerTimedText(null, none, none);
    }

    // код языка
    @Nullable
    public final String LangCode;
    // описание языка субтитров
    @Nullable
    public final String Lang;
    // описание выбранных субтитров
    @Nullable
    public final String Description;

    public IviPlayerTimedText(@Nullable String langCode, @Nullable String lang, @Nullable String description) {
        this.LangCode = langCode;
        this.Lang = lang;
        this.Description = description;
    }

    @Override
    public String toString() {
        // The language label is used as the text form, so NONE prints the none_value string.
        return Lang;
    }
}
