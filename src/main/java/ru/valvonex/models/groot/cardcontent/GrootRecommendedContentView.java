/*
 * Recommended-block view, sent as a "hydra.c2c.view" event; section_position is added only when it
 * is above 0, so zero or negative values are dropped.
 */
package ru.valvonex.models.groot.cardcontent;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootRecommendedContentView extends BaseGrootTrackData {

    public GrootRecommendedContentView(int supercompilationId, int compilationId, int sectionPosition) {
        super("hydra.c2c.view", supercompilationId, compilationId);
        if (sectionPosition > 0) {
            putPropsParam("section_position", sectionPosition);
        }
    }
}
