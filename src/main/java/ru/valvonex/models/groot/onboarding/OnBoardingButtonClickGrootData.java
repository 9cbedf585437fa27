/*
 * Builds the onboarding button event. isSave picks the save-and-continue or the skip event name,
 * and the event records how many items were chosen out of how many were shown.
 */
package ru.valvonex.models.groot.onboarding;

import ru.valvonex.models.groot.BaseGrootTrackData;

public final class OnBoardingButtonClickGrootData extends BaseGrootTrackData {

    /**
     *
     * @param chosenNumber Сколько выбрано
     * @param shownNumber Сколько было показано
     */
    public OnBoardingButtonClickGrootData(final int subsiteId, final int sessionId,
                                          boolean isSave, int chosenNumber, int shownNumber) {
        // The name is chosen inside the super call because nothing may run before it in a
        // constructor; e.g. isSave false gives "content_onboarding_skip_click".
        super(isSave
                        ? "content_onboarding_save_and_continue_click"
                        : "content_onboarding_skip_click"
                , subsiteId, sessionId);
        putPropsParam("chosen_number", chosenNumber);
        putPropsParam("shown_number", shownNumber);
    }
}
