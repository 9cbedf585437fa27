/*
 * Builds a recommended-content click event: every position and source argument goes unchanged to
 * the parent constructor, and one trailer flag is added.
 */
package ru.valvonex.models.groot.cardcontent.tv;

import ru.valvonex.models.groot.cardcontent.GrootRecommendedContentClick;

public class GroatRecommendationsClick extends GrootRecommendedContentClick {

    public GroatRecommendationsClick(int rootContentId, int rootCompilationId, boolean isRootCompilation,
                                     int sourceType, int contentId, int index, int page,
                                     boolean isPlayer, boolean hasTrailer) {
        super(rootContentId, rootCompilationId, isRootCompilation, sourceType, contentId, index, page, isPlayer);

        // The boolean is sent as an integer, so true becomes 1 and false becomes 0.
        putPropsParam("has_trailer", hasTrailer ? 1 : 0);
    }
}
