/*
 * Carries the category and country ids a message action asks to browse; both are stored as given,
 * without any check.
 */
package com.brimevo.divantv.api.message_actions;

/**
 * Opens the channels of a category and country; -1 stands for none.
 */
public class ChannelsBrowseAction extends BaseAction {
    int categoryId;
    int countryId;

    public ChannelsBrowseAction(int categoryId, int countryId) {
        this.categoryId = categoryId;
        this.countryId = countryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getCountryId() {
        return countryId;
    }
}
