/*
 * Models one block of a landing page: an id, text fields, two images, a block type string and an
 * array of widgets, each field bound through @Value to the JSON key in its constant.
 * getWidgetByType lets callers pick one widget of a given kind without scanning the array
 * themselves.
 */
package ru.valvonex.models.landing;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public class LandingBlock extends BaseValue {
    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String SUBTITLE = "subtitle";
    private static final String GROOT_IDENTIFIER = "groot_identifier";
    private static final String MAIN_TEXT = "main_text";
    private static final String MAIN_ICON_IMAGE = "main_icon_image";
    private static final String BACKGROUND_IMAGE = "background_image";
    private static final String BLOCK_TYPE = "block_type";
    private static final String WIDGETS = "widgets";

    @Value(jsonKey = ID)
    public int id;

    @Value(jsonKey = TITLE)
    public String title;

    @Value(jsonKey = SUBTITLE)
    public String subtitle;

    @Value(jsonKey = GROOT_IDENTIFIER)
    public String groot_identifier;

    @Value(jsonKey = MAIN_TEXT)
    public String main_text;

    @Value(jsonKey = MAIN_ICON_IMAGE)
    public LandingImage main_icon_image;

    @Value(jsonKey = BACKGROUND_IMAGE)
    public LandingImage background_image;

    @Value(jsonKey = BLOCK_TYPE)
    public String block_type;

    @Value(jsonKey = WIDGETS)
    public LandingWidget[] widgets;

    /**
     * Scans widgets in order and returns the first whose type is the same enum constant, so with
     * two BUTTON widgets the earlier one wins. It returns null when ArrayUtils reports widgets as
     * empty or when no entry matches. A null argument returns the first widget whose type is null,
     * if any.
     */
    public LandingWidget getWidgetByType(WidgetType type) {
        if (!ArrayUtils.isEmpty(widgets)) {
            for (int i = 0; i < widgets.length; i++) {
                if (widgets[i].type == type) {
                    return widgets[i];
                }
            }
        }
        return null;
    }
}
