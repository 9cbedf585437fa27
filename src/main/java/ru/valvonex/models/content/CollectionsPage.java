/*
 * Names the pages that show collections and maps each to a block id string. A "_filter" id is
 * chosen when isPromoFilter is true and a "_collections" id otherwise.
 */
package ru.valvonex.models.content;

public enum CollectionsPage {
    MAIN_PAGE,
    MOVIES_PAGE,
    SERIES_PAGE,
    ANIMATIONS_PAGE,
    BLOCKBUSTERS_PAGE,
    IVI_PLUS_PAGE
    ;

    public String getGrootBlockIdForCollections(boolean isPromoFilter) {
        switch (this) {
            // MAIN_PAGE ignores isPromoFilter. For example, MOVIES_PAGE with true gives
            // "movies_filter". No current constant reaches the default branch, which returns an
            // empty string.
            case MAIN_PAGE:
                return "main_collections";
            case MOVIES_PAGE:
                return isPromoFilter ? "movies_filter" : "movies_collections";
            case SERIES_PAGE:
                return isPromoFilter ? "series_filter" : "series_collections";
            case ANIMATIONS_PAGE:
                return isPromoFilter ? "animation_filter" : "animation_collections";
            case BLOCKBUSTERS_PAGE:
                return isPromoFilter ? "blockbusters_filter" : "blockbusters_collections";
            case IVI_PLUS_PAGE:
                return isPromoFilter ? "subscription_filter" : "subscription_collections";
            default:
                return "";
        }
    }
}
