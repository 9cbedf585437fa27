/*
 * Click on a recommended item, sent as a "hydra.c2c.click" event. fromIsCompilation selects
 * compilation_id or content_id as the key for fromId. toIsCompilation selects from_compilation_id
 * or from_content_id as the key for toId.
 */
package ru.valvonex.models.groot.cardcontent;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootRecommendedContentClick extends BaseGrootTrackData {

    public GrootRecommendedContentClick(int supercompilationId, int compilationId, boolean fromIsCompilation, int fromId, int position, int sectionPosition, int toId, boolean toIsCompilation) {
        super("hydra.c2c.click", supercompilationId, compilationId);
        putPropsParam((fromIsCompilation ?
                "compilation_id" : "content_id"), fromId);
        putPropsParam("content_position", position);
        // section_position is put only for values above 0.
        if (sectionPosition > 0) {
            putPropsParam("section_position", sectionPosition);
        }
        putPropsParam((toIsCompilation ?
                "from_compilation_id" : "from_content_id"), toId);
    }

}
