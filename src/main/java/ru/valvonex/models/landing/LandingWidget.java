/*
 * Models one widget inside a landing block: an id, its WidgetType, a caption, a has_action flag
 * with an action and its parameters, and an array of features, all bound to JSON keys through
 * @Value.
 */
package ru.valvonex.models.landing;

import ru.valvonex.models.Action;
import ru.valvonex.models.ActionParams;
import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class LandingWidget extends BaseValue {
    private static final String ID = "id";
    private static final String TYPE = "type";
    private static final String CAPTION = "caption";
    private static final String HAS_ACTION = "has_action";
    private static final String ACTION = "action";
    private static final String ACTION_PARAMS = "action_params";
    private static final String FEATURES = "features";

    @Value(jsonKey = ID)
    public int id;
    /**
     * Flagged fieldIsEnum, as action is. WidgetType gives each constant a string token and BUTTON
     * as its default. LandingBlock.getWidgetByType compares this field by identity.
     */
    @Value(fieldIsEnum = true, jsonKey = TYPE)
    public WidgetType type;
    @Value(jsonKey = CAPTION)
    public String caption;
    @Value(jsonKey = HAS_ACTION)
    public boolean has_action;
    @Value(fieldIsEnum = true, jsonKey = ACTION)
    public Action action;
    @Value(jsonKey = ACTION_PARAMS)
    public ActionParams action_params;
    /**
     * Each feature pairs a title with an additional icon image.
     */
    @Value(jsonKey = FEATURES)
    public BlockFeature[] features;

}
