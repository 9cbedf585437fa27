/*
 * Carries the two plan filters of a message action; the constructor stores them unchecked and the
 * getters only read them back.
 */
package com.brimevo.divantv.api.message_actions;

/**
 * Opens the plans of a type and category; -1 stands for none.
 */
public class PlansBrowseAction extends BaseAction {
    int type;
    int categoryId;

    public PlansBrowseAction(int type, int categoryId) {
        this.type = type;
        this.categoryId = categoryId;
    }

    public int getType() {
        return type;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
