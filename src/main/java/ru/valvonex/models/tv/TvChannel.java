/*
 * A channel record filled from JSON: id, category id, priority, text fields, two image arrays and
 * a provider. Equality and hashing rest on id alone, so two instances with the same id but
 * different fields count as equal. Such instances collapse to one entry in hash sets and as map
 * keys.
 */
package ru.valvonex.models.tv;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class TvChannel extends BaseValue {
    private static final String PRIORITY = "priority";
    private static final String CATEGORY_ID = "category_id";
    private static final String TITLE = "title";
    private static final String ID = "id";
    private static final String HRU = "hru";

    private static final String THUMBS = "thumbs";
    private static final String LOGO = "logo";
    private static final String PROVIDER = "provider";
    private static final String RESTRICT = "restrict";
    private static final String DESCRIPTION = "description";
    private static final String ASPECT_RATIO = "aspect_ratio";

    @Value(jsonKey = PRIORITY)
    public int priority;

    @Value(jsonKey = CATEGORY_ID)
    public int category_id;

    @Value(jsonKey = TITLE)
    public String title;

    @Value(jsonKey = ID)
    public int id;

    @Value(jsonKey = HRU)
    public String hru;

    @Value(jsonKey = THUMBS)
    public TvImage[] thumbs;

    @Value(jsonKey = LOGO)
    public TvImage[] logo;

    @Value(jsonKey = PROVIDER)
    public TvProvider provider;

    @Value(jsonKey = RESTRICT)
    public String restrict;

    @Value(jsonKey = ASPECT_RATIO)
    public String aspect_ratio;

    @Value(jsonKey = DESCRIPTION)
    public int description;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass() must match exactly, an instance of a subclass never equals a plain
        // TvChannel, even with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        TvChannel tvChannel = (TvChannel) o;

        return id == tvChannel.id;
    }

    @Override
    public int hashCode() {
        // Returning id directly keeps hashCode in step with equals, which compares only id.
        return id;
    }
}
