/*
 * Builds the billingstatement_error event, carrying nothing beyond the page and block numbers.
 */
package ru.valvonex.models.groot.statement;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class StatementError extends BaseGrootTrackData {
    public StatementError(int page, int block) {
        super("billingstatement_error", page, block);
    }
}
