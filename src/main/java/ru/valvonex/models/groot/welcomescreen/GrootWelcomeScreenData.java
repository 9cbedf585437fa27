/*
 * Serves as the base for welcome-guide events: the caller names the event, and each instance
 * records page as welcomeguide plus the current and maximum slide numbers.
 */
package ru.valvonex.models.groot.welcomescreen;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootWelcomeScreenData extends BaseGrootTrackData {
    public GrootWelcomeScreenData(String event, int page, int block, int currentSlide, int totalSlides) {
        super(event, page, block);
        putPropsParam("page", "welcomeguide");
        putPropsParam("welcomeguide_current_slide", currentSlide);
        putPropsParam("welcomeguide_max_slide", totalSlides);
    }
}
