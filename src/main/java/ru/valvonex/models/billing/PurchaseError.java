/*
 * Carries a purchase failure as a numeric code and an optional message, parsed via @Value or built
 * directly. The constants give the known codes, with -1 for unknown errors.
 */
package ru.valvonex.models.billing;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class PurchaseError extends BaseValue {

    public static final int ALREADY_OWNED_ERROR = 1001;
    public static final int MAPI_ERROR = 2000;
    public static final int UNKNOWN_ERROR = -1;
    public static final int CANCELED = 1000;
    public static final int FAILED_REGISTER_USER_ERROR = 1002;
    public static final int INVALID_IP_ERROR = 1003;

    @Value
    public int code;

    @Value
    public String message;

    public PurchaseError() {
    }
    public PurchaseError(int code){
        // The message is left null when only a code is given.
        this(code,null);
    }
    public PurchaseError(int code, String message){
        this.code = code;
        this.message = message;
    }
}
