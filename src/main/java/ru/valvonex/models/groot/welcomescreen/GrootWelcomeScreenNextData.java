/*
 * Builds the welcomeguide_next event on the welcome-guide base, adding how the guide moved to the
 * next slide.
 */
package ru.valvonex.models.groot.welcomescreen;

public class GrootWelcomeScreenNextData extends GrootWelcomeScreenData {
    public GrootWelcomeScreenNextData(int page, int block, int currentSlide, int totalSlides, boolean isSwipe) {
        super("welcomeguide_next", page, block, currentSlide, totalSlides);
        // isSwipe true is recorded as manual and false as auto.
        putPropsParam(
                "welcomeguide_next_method",
                isSwipe ? "manual" : "auto"
        );
    }

}
