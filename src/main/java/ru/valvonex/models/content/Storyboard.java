/*
 * Plain data holder for a storyboard's id, url, content format, width and height, with each public
 * field tagged with the JSON key it is bound to.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class Storyboard extends BaseValue{
    private static final String ID = "id";
    private static final String URL = "url";
    private static final String CONTENT_FORMAT = "content_format";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";

    @Value(jsonKey = ID)
    public int id;
    @Value(jsonKey = URL)
    public String url;
    @Value(jsonKey = CONTENT_FORMAT)
    public String content_format;
    @Value(jsonKey = WIDTH)
    public int width;
    @Value(jsonKey = HEIGHT)
    public int height;
}
