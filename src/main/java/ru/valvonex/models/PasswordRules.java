/*
 * Carries the password length limits and the user-facing messages for too-long, too-short and
 * mismatched passwords. Each field is bound by @Value to the snake_case JSON key held in the
 * constants below.
 */
package ru.valvonex.models;

import java.io.Serializable;

import ru.valvonex.processor.Value;

public class PasswordRules implements Serializable {
    @Value(jsonKey = MAX_LENGTH)
    public int maxLength;
    @Value(jsonKey = MIN_LENGTH)
    public int minLength;
    @Value(jsonKey = MAX_LENGTH_USER_MESSAGE)
    public String maxLengthErrorMsg;
    @Value(jsonKey = MIN_LENGTH_USER_MESSAGE)
    public String minLengthErrorMsg;
    @Value(jsonKey = PASSWORD_REPEAT_USER_MESSAGE)
    public String pswdDontMatchErrorMsg;

    private static final String MAX_LENGTH = "max_length";
    private static final String MIN_LENGTH = "min_length";
    private static final String MAX_LENGTH_USER_MESSAGE = "max_length_user_message";
    private static final String MIN_LENGTH_USER_MESSAGE = "min_length_user_message";
    private static final String PASSWORD_REPEAT_USER_MESSAGE = "password_repeat_user_message";
}
