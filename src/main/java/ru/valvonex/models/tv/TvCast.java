/*
 * Data holder filled from JSON through @Value: a numeric id, a channel id, text fields and an
 * array of thumbnail images. start and end are kept as raw strings, so any parsing or comparison
 * of times happens elsewhere, and no method here checks or orders them.
 */
package ru.valvonex.models.tv;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class TvCast extends BaseValue {
    private static final String ID = "id";
    private static final String TVCHANNEL_ID = "tvchannel_id";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String START = "start";
    private static final String END = "end";
    private static final String RESTRICT = "restrict";
    private static final String CATEGORY = "category";
    private static final String THUMBS = "thumbs";

    @Value(jsonKey = ID)
    public int id;

    @Value(jsonKey = TVCHANNEL_ID)
    public String tvchannel_id;

    @Value(jsonKey = TITLE)
    public String title;

    @Value(jsonKey = DESCRIPTION)
    public String description;

    @Value(jsonKey = START)
    public String start;

    @Value(jsonKey = END)
    public String end;

    @Value(jsonKey = RESTRICT)
    public String restrict;

    @Value(jsonKey = CATEGORY)
    public String category;

    @Value(jsonKey = THUMBS)
    public TvImage[] thumbs;
}
