/*
 * One audio localization of content: language names, credits start time, forced-subtitle id, a
 * title and the MediaFile list for that language, all mapped from JSON keys. Instances sort by
 * lang.
 */
package ru.valvonex.models.files;

import androidx.annotation.NonNull;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class Localization extends BaseValue implements Comparable<Localization> {
    private final static String LANG = "lang";
    private final static String LANG_SHORT_NAME = "lang_short_name";
    private final static String CREDIT_BEGIN_TIME = "credits_begin_time";
    private final static String FORCED_SUBS_ID = "forced_subs_id";
    private final static String LOCALIZATION_TITLE = "localization_title";
    private final static String FILES = "files";

    /**** Fields ****/
    @Value(jsonKey = LANG)
    public String lang;
    @Value(jsonKey = LANG_SHORT_NAME)
    public String lang_short_name;
    @Value(jsonKey = CREDIT_BEGIN_TIME)
    public int credits_begin_time;
    @Value(jsonKey = FORCED_SUBS_ID)
    public int forced_subs_id;
    @Value(jsonKey = LOCALIZATION_TITLE)
    public String localization_title;
    @Value(jsonKey = FILES)
    public MediaFile[] files;

    @Override
    public int compareTo(@NonNull Localization another) {
        if (lang == null && another.lang == null) {
            return 0;
        } else if (lang == null) {
            return +1;
        } else if (another.lang == null) {
            return -1;
        } else {
            return lang.compareTo(another.lang);
        }
    }
}
