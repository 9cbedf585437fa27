/*
 * Builds the payment_credentials_send event for a page and block, adding the given email under the
 * email key.
 */
package ru.valvonex.models.groot.statement;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class StatementPaymentCredentialsSend extends BaseGrootTrackData {
    public StatementPaymentCredentialsSend(int page, int block, String email) {
        super("payment_credentials_send", page, block);
        putPropsParam("email", email);
    }
}
