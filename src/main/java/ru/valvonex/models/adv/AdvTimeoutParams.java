/*
 * Holds retry and wait settings for ads, keeping in milliseconds the wait times that travel as
 * seconds. read fills each field from the JSON reader, passing a per-key default, and multiplies
 * the wait times by 1000; write divides by 1000, so a round trip returns the original seconds. The
 * DEFAULT and TEST instances go through the private constructor, which applies the same
 * conversion.
 */
package ru.valvonex.models.adv;

import android.text.format.DateUtils;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

/**
 * Timeouts are transferred in seconds and kept in milliseconds.
 */
public final class AdvTimeoutParams extends BaseValue implements CustomJsonable, Serializable {
    private static final String NUMBER_OF_ATTEMPTS = "number_of_attempts";
    private static final String ADV_WAIT_TIME = "adv_wait_time";
    private static final String ADV_SHOW_WAIT_TIME = "adv_show_wait_time";
    private static final String ADV_REQUEST_WAIT_TIME = "adv_request_wait_time";

    /**
     * Seconds for the wait times, a plain count for attempts; they feed DEFAULT and are the
     * fallback values passed to readInt.
     */
    private static final int DEFAULT_NUMBER_OF_ATTEMPTS = 5;
    private static final int DEFAULT_ADV_WAIT_TIME = 20;
    private static final int DEFAULT_ADV_SHOW_WAIT_TIME = 10;
    private static final int DEFAULT_ADV_REQUEST_WAIT_TIME = 5;

    private static final int TEST_NUMBER_OF_ATTEMPTS = 5;
    private static final int TEST_ADV_WAIT_TIME = 20;
    private static final int TEST_ADV_SHOW_WAIT_TIME = 10;
    /**
     * Converted by the constructor to 50,000,000 ms, which still fits in an int.
     */
    private static final int TEST_ADV_REQUEST_WAIT_TIME = 50000;

    @Value(serverField = true)
    public int number_of_attempts;

    @Value(serverField = true)
    public int adv_wait_time;

    @Value(serverField = true)
    public int adv_show_wait_time;

    @Value(serverField = true)
    public int adv_request_wait_time;

    public AdvTimeoutParams() {
    }

    /**
     * Takes seconds and stores milliseconds; DateUtils.SECOND_IN_MILLIS is a long, so each product
     * is computed as a long and then narrowed, staying exact up to 2,147,483 seconds.
     */
    private AdvTimeoutParams(int number_of_attempts, int adv_wait_time, int adv_show_wait_time, int adv_request_wait_time) {
        this.number_of_attempts = number_of_attempts;
        this.adv_wait_time = (int) (adv_wait_time * DateUtils.SECOND_IN_MILLIS);
        this.adv_show_wait_time = (int) (adv_show_wait_time * DateUtils.SECOND_IN_MILLIS);
        this.adv_request_wait_time = (int) (adv_request_wait_time * DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * For example adv_wait_time becomes 20 * 1000 = 20000 ms and adv_request_wait_time 5000 ms,
     * while number_of_attempts stays 5.
     */
    public static final AdvTimeoutParams DEFAULT = new AdvTimeoutParams(DEFAULT_NUMBER_OF_ATTEMPTS, DEFAULT_ADV_WAIT_TIME,
            DEFAULT_ADV_SHOW_WAIT_TIME, DEFAULT_ADV_REQUEST_WAIT_TIME);
    public static final AdvTimeoutParams TEST = new AdvTimeoutParams(TEST_NUMBER_OF_ATTEMPTS, TEST_ADV_WAIT_TIME,
            TEST_ADV_SHOW_WAIT_TIME, TEST_ADV_REQUEST_WAIT_TIME);

    @Override
    public void read(JsonableReader input) throws IOException {
        number_of_attempts = input.readInt(NUMBER_OF_ATTEMPTS, DEFAULT_NUMBER_OF_ATTEMPTS);
        // Same conversion as the private constructor, so parsed and built-in instances share
        // units.
        adv_wait_time = (int) (input.readInt(ADV_WAIT_TIME, DEFAULT_ADV_WAIT_TIME) * DateUtils.SECOND_IN_MILLIS);
        adv_show_wait_time = (int) (input.readInt(ADV_SHOW_WAIT_TIME, DEFAULT_ADV_SHOW_WAIT_TIME) * DateUtils.SECOND_IN_MILLIS);
        adv_request_wait_time = (int) (input.readInt(ADV_REQUEST_WAIT_TIME, DEFAULT_ADV_REQUEST_WAIT_TIME) * DateUtils.SECOND_IN_MILLIS);
    }

    @Override
    public void write(JsonableWriter output) throws JSONException {
        // Nothing is written when AllFields is set.
        if (!output.AllFields) {
            output.writeInt(NUMBER_OF_ATTEMPTS, number_of_attempts);
            // Integer division drops any sub-second part, so 20500 ms is written as 20.
            output.writeInt(ADV_WAIT_TIME, (int) (adv_wait_time / DateUtils.SECOND_IN_MILLIS));
            output.writeInt(ADV_SHOW_WAIT_TIME, (int) (adv_show_wait_time / DateUtils.SECOND_IN_MILLIS));
            output.writeInt(ADV_REQUEST_WAIT_TIME, (int) (adv_request_wait_time / DateUtils.SECOND_IN_MILLIS));
        }
    }
}
