/*
 * Carries the filters for a movie browse action: group, category and a year range, all plain ints
 * held on top of the inherited id and name.
 */
package com.brimevo.divantv.api.message_actions;

public class MoviesBrowseAction extends BaseAction {
    int groupId;
    int minYear;
    int maxYear;
    int categoryId;

    /**
     * Arguments come in the order group, category, min year, max year, which is not the field
     * order; the years are stored as given, without being ordered.
     */
    public MoviesBrowseAction(int groupId, int categoryId, int minYear, int maxYear) {
        this.groupId = groupId;
        this.categoryId = categoryId;
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getMinYear() {
        return minYear;
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
