/*
 * Card "page_view" event that adds fake=1 and preordable=1 only when the matching flags are true;
 * false flags leave those props out.
 */
package ru.valvonex.models.groot.cardcontent;

import ru.valvonex.models.content.GrootContentContext;

public class GrootCardPageView extends GrootCardContentData {

    public GrootCardPageView(int contentId, int compilationId, GrootContentContext contentContext,
                             boolean isFake, boolean isPreorderable,
                             boolean hasReview, boolean hasTrailer) {
        super("page_view", contentId, compilationId, contentContext, hasReview, hasTrailer);
        if(isFake){
          putPropsParam("fake", 1);
        }
        if(isPreorderable){
            putPropsParam("preordable", 1);
        }
    }

}
