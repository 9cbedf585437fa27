/*
 * Holds one feature entry of a landing widget: a title and an additional icon image, each bound
 * through @Value to the JSON key in its matching constant.
 */
package ru.valvonex.models.landing;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class BlockFeature extends BaseValue {

    private static final String TITLE = "title";
    private static final String ADDITIONAL_ICON_IMAGE = "additional_icon_image";

    @Value(jsonKey = TITLE)
    public String title;

    @Value(jsonKey = ADDITIONAL_ICON_IMAGE)
    public LandingImage additional_icon_image;

    /**
     * The no-argument constructor leaves title and additional_icon_image null until they are
     * assigned.
     */
    public BlockFeature() {

    }

    public BlockFeature(String title, LandingImage additional_icon_image) {
        this.title = title;
        this.additional_icon_image = additional_icon_image;
    }
}
