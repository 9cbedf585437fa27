/*
 * Builds the onboarding poster click or unclick event, chosen by isClick, with the poster id, its
 * position and its content position.
 */
package ru.valvonex.models.groot.onboarding;

import ru.valvonex.models.groot.BaseGrootTrackData;

public final class OnBoardingPosterClickGrootData extends BaseGrootTrackData {

    /**
     *
     * @param id идентификатор контента или подборки, в зависимости от isContentType
     */
    public OnBoardingPosterClickGrootData(final int subsiteId, final int sessionId,
                                          boolean isContentType, int id,
                                          boolean isClick, final int position, final int contentPosition) {
        super(isClick
                ? "onboarding_poster_click"
                : "onboarding_poster_unclick", subsiteId, sessionId);
        // The same id goes under either content_id or compilation_id, so only one of the two keys
        // is put; e.g. isContentType false with id 7 gives compilation_id 7.
        if(isContentType) {
            putPropsParam("content_id", id);
        } else {
            putPropsParam("compilation_id", id);
        }
        putPropsParam("position", position);
        putPropsParam("content_position", contentPosition);
    }
}
