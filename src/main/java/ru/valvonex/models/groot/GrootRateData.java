/*
 * Builds the "nps_rating" tracking event, putting the given score under rating alongside the
 * content and compilation ids.
 */
package ru.valvonex.models.groot;

import ru.valvonex.models.user.User;

public final class GrootRateData extends BaseGrootTrackData {

    public GrootRateData(int contentId, int compilationId, User user, int score) {
        super("nps_rating", contentId, compilationId);
        putPropsParam("rating", score);
    }

}
