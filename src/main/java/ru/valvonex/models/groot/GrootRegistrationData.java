/*
 * Registration event that records the raw referrer string under the page prop.
 */
package ru.valvonex.models.groot;

public class GrootRegistrationData extends BaseGrootTrackData {

    public GrootRegistrationData(String eventType, int contentId, int compilationId, String rawRef) {
        super(eventType, contentId, compilationId);
        putPropsParam("page", rawRef);
    }
}
