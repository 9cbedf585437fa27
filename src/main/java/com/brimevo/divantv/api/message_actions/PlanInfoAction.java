/*
 * Message action payload holding the plan id, set once by the constructor and read back through
 * getPlanId.
 */
package com.brimevo.divantv.api.message_actions;

/**
 * Opens one plan; -1 when the message gave no id.
 */
public class PlanInfoAction extends BaseAction {
    int planId;

    public PlanInfoAction(int planId) {
        this.planId = planId;
    }

    public int getPlanId() {
        return planId;
    }
}
