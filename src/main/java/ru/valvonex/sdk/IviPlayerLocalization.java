/*
 * An immutable description of one localization: an optional language code, language and name, a
 * required non-empty array of qualities, and an optional forced timed text. The qualities array is
 * stored by reference, not copied.
 */
package ru.valvonex.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;

public final class IviPlayerLocalization
{
    @Nullable
    public final String LangCode;
    @Nullable
    public final String Lang;
    @Nullable
    public final String Name;
    @NonNull
    public final IviPlayerQuality[] Qualities;
    @Nullable
    public final IviPlayerTimedText ForcedTimedText;

    public IviPlayerLocalization(@Nullable final String langCode,
                                 @Nullable final String lang,
                                 @Nullable final String name,
                                 @NonNull final IviPlayerQuality[] qualities,
                                 @Nullable final IviPlayerTimedText forcedTimedText)
    {
        // Asserts that qualities is not empty, before any field is assigned.
        Assert.assertFalse("ArrayUtils.isEmpty(qualities) : 4028818A545C3CC801545D3E6C6F0001", ArrayUtils.isEmpty(qualities));
        this.LangCode = langCode;
        this.Lang = lang;
        this.Name = name;
        this.Qualities = qualities;
        this.ForcedTimedText = forcedTimedText;
    }

    @Override
    public String toString()
    {
        // Returns Lang, which is null when no language was given.
        return this.Lang;
    }
}
