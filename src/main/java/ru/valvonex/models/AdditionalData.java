/*
 * Value holding a duration, a title, an array of MediaFile entries and a watchid string, each
 * bound to its JSON key through @Value.
 */
package ru.valvonex.models;

import ru.valvonex.models.files.MediaFile;
import ru.valvonex.processor.Value;

public final class AdditionalData extends BaseValue {

    public static final String DURATION = "duration";
    public static final String TITLE = "title";
    public static final String FILES = "files";

    @Value(jsonKey = DURATION)
    public int duration;

    @Value(jsonKey = TITLE)
    public String title;

    @Value(jsonKey = FILES)
    public MediaFile[] files;

    @Value(jsonKey = "watchid")
    public String watchid;
}
