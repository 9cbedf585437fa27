/*
 * One stream variant filled from JSON: a numeric id, a playback url, a container, a DRM type and a
 * content format. Everything except the id is kept as a plain string, and no method here reads or
 * checks the values.
 */
package ru.valvonex.models.tv;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class TvStream extends BaseValue {
    private static final String ID = "id";
    private static final String URL = "url";
    private static final String CONTAINER = "container";
    private static final String DRM_TYPE = "drm_type";
    private static final String CONTENT_FORMAT = "content_format";

    @Value(jsonKey = ID)
    public int id;

    @Value(jsonKey = URL)
    public String url;

    @Value(jsonKey = CONTAINER)
    public String container;

    @Value(jsonKey = DRM_TYPE)
    public String drm_type;

    @Value(jsonKey = CONTENT_FORMAT)
    public String content_format;
}
