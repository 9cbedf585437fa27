/*
 * Holds a release date window read from JSON as two short date strings. Each is converted to a
 * timestamp on its first request and cached in a private long.
 */
package ru.valvonex.models.content;

import android.text.TextUtils;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.DateUtils;

public final class ReleaseInfo extends BaseValue {

    private static final String DATE_INTERVAL_MIN = "date_interval_min";
    private static final String DATE_INTERVAL_MAX = "date_interval_max";

    @Value(jsonKey = DATE_INTERVAL_MIN)
    public String date_interval_min;
    /**
     * -1 means not yet parsed; parsing is tried again on each call while the cache stays negative.
     */
    private long date_interval_min_long = -1;

    @Value(jsonKey = DATE_INTERVAL_MAX)
    public String date_interval_max;
    private long date_interval_max_long = -1;

    public long getDateIntervalMin() {
        if (date_interval_min_long < 0 && !TextUtils.isEmpty(date_interval_min)) {
            date_interval_min_long = DateUtils.getTimestamp(DateUtils.parseShortIviDate(date_interval_min));
        }

        // Returns 0 for a missing string or a negative parse result, e.g. an empty
        // date_interval_min yields 0.
        return date_interval_min_long >= 0 ? date_interval_min_long : 0;
    }

    public long getDateIntervalMax() {
        if (date_interval_max_long < 0 && !TextUtils.isEmpty(date_interval_max)) {
            date_interval_max_long = DateUtils.getTimestamp(DateUtils.parseShortIviDate(date_interval_max));
        }

        return date_interval_max_long >= 0 ? date_interval_max_long : 0;
    }

}
