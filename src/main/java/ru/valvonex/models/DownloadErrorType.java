/*
 * Download stop reasons, each carrying a lowercase token that EnumTokensMap uses as its lookup
 * key. getDefault names UNKNOWN as the fallback constant.
 */
package ru.valvonex.models;

import ru.valvonex.mapping.value.TokenizedEnum;

/**
 * Why a download stopped; the token goes to statistics and the stored offline file.
 */
public enum DownloadErrorType implements TokenizedEnum<DownloadErrorType> {
    NONE("none"),
    UNKNOWN("unknown"),
    NETWORK_ERROR("network_error"),
    OUT_OF_FREE_SPACE_ERROR("out_of_free_space_error"),
    GIVE_UP_RETRY_ERROR("give_up_retry_error"),
    WIFI_ONLY_ERROR("wifi_only_error"),
    DESTINATION_FILE_NOT_FOUND("destination_file_not_found"),
    MANIFEST_PARSING_ERROR("manifest_parsing_error");

    /**
     * Renaming a token leaves values written with the old text unresolvable by token lookup.
     */
    public final String Token;

    DownloadErrorType(final String token) {
        Token = token;
    }

    @Override
    public String getToken() {
        return Token;
    }

    @Override
    public DownloadErrorType getDefault() {
        return UNKNOWN;
    }
}
