/*
 * Holds a FAQ response: a status string and an array of FaqInfoDetail entries, mapped from the
 * status and data keys.
 */
package ru.valvonex.models.faq;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class FaqInfo extends BaseValue {
    public static final String STATUS_SUCCESS = "success";

    private final static String STATUS = "status";
    private final static String DATA = "data";


    /**** Fields ****/
    @Value(jsonKey = STATUS)
    public String status;
    @Value(jsonKey = DATA)
    public FaqInfoDetail[] data;

    /**
     * False for a null status; only the exact, case-sensitive string success counts.
     */
    public boolean isSuccess() {
        return status != null && status.equals(STATUS_SUCCESS);
    }
}
