/*
 * Values bound to the JSON keys named in each @Value annotation, covering the actual app version,
 * country, a timestamp string and A/B test bucket and test data.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

public final class WhoAmI extends BaseValue {
    /**
     * These constants are the JSON key names, so changing a value changes which key fills the
     * matching field.
     */
    private final static String ACTUAL_APP_VERSION = "actual_app_version";
    private final static String COUNTRY_CODE = "country_code";
    private final static String COUNTRY_NAME = "country_name";
    private final static String TIMESTAMP = "timestamp";
    private final static String USER_AB_BUCKET = "user_ab_bucket";
    private final static String USER_AB_TESTS = "user_ab_tests";

    @Value(jsonKey = ACTUAL_APP_VERSION)
    public int actual_app_version;
    @Value(jsonKey = COUNTRY_CODE)
    public String country_code;
    @Value(jsonKey = COUNTRY_NAME)
    public String country_name;
    @Value(jsonKey = TIMESTAMP)
    public String timestamp;
    @Value(jsonKey = USER_AB_BUCKET)
    public String user_ab_bucket;
    @Value(jsonKey = USER_AB_TESTS)
    public AbTest[] user_ab_tests;
}
