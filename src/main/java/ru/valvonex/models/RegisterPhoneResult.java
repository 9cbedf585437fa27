/*
 * Two JSON-mapped values: a success flag and the count read from sms_left.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

public class RegisterPhoneResult extends BaseValue {
    @Value(jsonKey = SUCCESS)
    public boolean success;
    @Value(jsonKey = SMS_LEFT)
    public int smsLeft;

    private static final String SMS_LEFT = "sms_left";
    private static final String SUCCESS = "success";
}
