/*
 * Picks one translation from an I18n by a language code fixed at construction, returning null for
 * a null I18n.
 */
package com.brimevo.divantv.api.retrofit.mappers;

import com.brimevo.divantv.models.I18n;

public class I18nMapper {
    private String language;

    public I18nMapper() {
    }

    public I18nMapper(String language) {
        this.language = language;
    }

    public String mapI18n(I18n i18n) {
        if (i18n == null) {
            return null;
        }
        // Matching is exact and case-sensitive, so "ru", or the null language left by the no-arg
        // constructor, falls through to getDefault.
        if ("RU".equals(language)) {
            return i18n.getRu();
        }
        if ("EN".equals(language)) {
            return i18n.getEn();
        }
        if ("UA".equals(language)) {
            return i18n.getUa();
        }
        return i18n.getDefault();
    }
}
