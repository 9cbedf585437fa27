/*
 * Builds the billingstatement_cancel event for a page and block, with the caller's is_empty flag
 * as a property.
 */
package ru.valvonex.models.groot.statement;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class StatementCancel extends BaseGrootTrackData {
    public StatementCancel(int page, int block, boolean isEmpty) {
        super("billingstatement_cancel", page, block);
        putPropsParam("is_empty", isEmpty);
    }
}
