/*
 * Adds nothing to BaseAction; only the type itself marks the action.
 */
package com.brimevo.divantv.api.message_actions;

public class PaymentsAction extends BaseAction {
}
