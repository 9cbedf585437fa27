/*
 * Records a recommended-content view: the ids and index go to the parent, then a trailer flag and
 * the source id are added.
 */
package ru.valvonex.models.groot.cardcontent.tv;

import ru.valvonex.models.groot.cardcontent.GrootRecommendedContentView;

public class GrootRecommendationsView extends GrootRecommendedContentView {

    public GrootRecommendationsView(int contentId, int compilationId,
                                    int index, boolean hasTrailer, int sourceId, boolean isCompilation) {
        super(contentId, compilationId, index);

        putPropsParam("has_trailer", hasTrailer ? 1 : 0);
        // The key for sourceId depends on isCompilation; for example, true with 42 puts
        // compilation_id 42, and false puts content_id 42.
        putPropsParam(isCompilation ? "compilation_id" : "content_id", sourceId);
    }
}
