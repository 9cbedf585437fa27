/*
 * Builds the billingstatement_pending event; only the page and block numbers are recorded.
 */
package ru.valvonex.models.groot.statement;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class StatementErrorPending extends BaseGrootTrackData {
    public StatementErrorPending(int page, int block) {
        super("billingstatement_pending", page, block);
    }
}
