/*
 * Builds the billingstatement_click event from page and block only; no further properties are
 * added.
 */
package ru.valvonex.models.groot.statement;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class StatementClickButton extends BaseGrootTrackData {
    public StatementClickButton(int page, int block) {
        super("billingstatement_click", page, block);
    }
}
