/*
 * Value object whose string fields k1, k2 and key and int fields subsite and app_version are each
 * bound through @Value to the JSON key of the same name.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

public final class AppKeysInfo extends BaseValue {
    private static final String K1 = "k1";
    private static final String K2 = "k2";
    private static final String SUBSITE = "subsite";
    private static final String KEY = "key";
    private static final String APP_VERSION = "app_version";

    @Value(jsonKey = K1)
    public String k1;

    @Value(jsonKey = K2)
    public String k2;

    @Value(jsonKey = KEY)
    public String key;

    @Value(jsonKey = SUBSITE)
    public int subsite;

    @Value(jsonKey = APP_VERSION)
    public int app_version;
}
