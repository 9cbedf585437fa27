/*
 * Carries an error as a message, a separate user message, a numeric code and controls, each bound
 * to its JSON key through @Value. The constructors fill only message and optionally code, so code
 * stays 0 when it is not given.
 */
package ru.valvonex.models.response;

import ru.valvonex.models.BaseValue;
import ru.valvonex.models.Controls;
import ru.valvonex.processor.Value;

public class ErrorObject extends BaseValue {
    private static final String ERROR_MESSAGE = "message";
    private static final String ERROR_USER_MESSAGE = "user_message";
    private static final String ERROR_CODE = "code";
    private static final String ERROR_CONTROLS = "controls";

    @Value(jsonKey = ERROR_MESSAGE)
    public String message;

    @Value(jsonKey = ERROR_USER_MESSAGE)
    public String user_message;

    @Value(jsonKey = ERROR_CODE)
    public int code;

    @Value(jsonKey = ERROR_CONTROLS)
    public Controls controls;

    public ErrorObject() {
    }

    public ErrorObject(String message) {
        this.message = message;
    }

    public ErrorObject(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
