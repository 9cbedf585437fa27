/*
 * Registration failure event: the registration props plus the exception's numeric code and text,
 * stored as exception_code and exception_text.
 */
package ru.valvonex.models.groot;

public class GrootRegistrationErrorData extends GrootRegistrationData {

    public GrootRegistrationErrorData(String eventType, int contentId, int compilationId, String rawRef, int exceptionCode, String exceptionText) {
        super(eventType, contentId, compilationId, rawRef);
        putPropsParam("exception_code", exceptionCode);
        putPropsParam("exception_text", exceptionText);
    }
}
