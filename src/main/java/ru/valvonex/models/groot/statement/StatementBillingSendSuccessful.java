/*
 * Builds the billingstatement_send event for a page and block, attaching the given email under the
 * email key.
 */
package ru.valvonex.models.groot.statement;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class StatementBillingSendSuccessful extends BaseGrootTrackData {
    public StatementBillingSendSuccessful(int page, int block, String email) {
        super("billingstatement_send", page, block);
        putPropsParam("email", email);
    }
}
