/*
 * Carries the two radio filters of a message action; the constructor stores category and country
 * as given, unchecked, and the getters only return them.
 */
package com.brimevo.divantv.api.message_actions;

/**
 * Opens the radio stations of a category and country; -1 stands for none.
 */
public class RadioBrowseAction extends BaseAction {
    int categoryId;
    int countryId;

    public RadioBrowseAction(int categoryId, int countryId) {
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
