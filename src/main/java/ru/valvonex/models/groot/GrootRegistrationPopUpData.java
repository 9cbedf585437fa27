/*
 * Registration popup event of the caller's type, always tagged with popup_type "reg_popup".
 */
package ru.valvonex.models.groot;

public class GrootRegistrationPopUpData extends BaseGrootTrackData {

    public GrootRegistrationPopUpData(String eventType, int contentId, int compilationId) {
        super(eventType, contentId, compilationId);
        putPropsParam("popup_type", "reg_popup");
    }
}
