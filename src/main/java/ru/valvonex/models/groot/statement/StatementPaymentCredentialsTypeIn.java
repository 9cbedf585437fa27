/*
 * Builds the payment_credentials_typein event, which records only the page and block numbers
 * passed in.
 */
package ru.valvonex.models.groot.statement;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class StatementPaymentCredentialsTypeIn extends BaseGrootTrackData {
    public StatementPaymentCredentialsTypeIn(int page, int block) {
        super("payment_credentials_typein", page, block);
    }
}
