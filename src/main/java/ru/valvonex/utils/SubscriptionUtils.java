package ru.valvonex.utils;

import android.text.TextUtils;

import java.util.Date;

public final class SubscriptionUtils {

    public static String formatSubscriptionDate(String dateStr) {
        String result = null;
        if (!TextUtils.isEmpty(dateStr)) {
            Date date;
            // Returns null for an empty string or for one DateUtils.parseIviDate cannot parse;
            // otherwise it returns the DateUtils short-date form.
            if ((date = DateUtils.parseIviDate(dateStr)) != null) {
                result = DateUtils.formatShortDate(date);
            }
        }
        return result;
    }

    public static String getSubscriptionEndDate(long timestamp) {
        // The timestamp is formatted as an Ivi date string and parsed back before short
        // formatting; the two methods below do exactly the same.
        return formatSubscriptionDate(DateUtils.formatIviDate(timestamp));
    }

    public static String getSubscriptionRealEndDate(long timestamp) {
        return formatSubscriptionDate(DateUtils.formatIviDate(timestamp));
    }

    public static String getSubscriptionNextRenewalTryDate(long timestamp) {
        return formatSubscriptionDate(DateUtils.formatIviDate(timestamp));
    }

    public static String getBalance(float value) {
        // "%.0f" rounds to a whole number with no decimals, so 99.6 becomes "100".
        return String.format(DateUtils.RU_LOCALE, "%.0f", value);
    }
}
