/*
 * Click on the registration popup: a "popup_click" event that also records where_click.
 */
package ru.valvonex.models.groot;

public class GrootRegistrationPopUpClickData extends GrootRegistrationPopUpData {

    public GrootRegistrationPopUpClickData(int contentId, int compilationId, String whereClick) {
        super("popup_click", contentId, compilationId);
        putPropsParam("where_click", whereClick);
    }
}
