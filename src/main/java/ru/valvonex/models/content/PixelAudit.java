/*
 * Three string @Value fields; DESCRIPTION ties the field gescription to the "description" JSON
 * key, so the Java field name need not match the key.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

/**
 * Audit pixel of a video; the link is requested when the video is shown.
 */
public final class PixelAudit extends BaseValue {
    private static final String DESCRIPTION = "description";

    @Value(jsonKey = DESCRIPTION)
    public String gescription;
    @Value
    public String link;
    @Value
    public String title;
}
