/*
 * Builds a "language_choice_click" event from the track ids, at most one of the content or
 * compilation ids, and the chosen language string.
 */
package ru.valvonex.models.groot.download;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootDownloadLanguageChoiceClick extends BaseGrootTrackData {

    public GrootDownloadLanguageChoiceClick(int trackContentId, int trackCompilationId, int contentId, int compilationId, String language) {
        super("language_choice_click", trackContentId, trackCompilationId);

        // Unlike the download click, content_id wins here: compilation_id is sent only when
        // contentId is -1. For example, (7, 9) adds content_id 7 alone.
        if (contentId != -1) {
            putPropsParam("content_id", contentId);
        } else if (compilationId != -1){
            putPropsParam("compilation_id", compilationId);
        }
        putPropsParam("language", language);
    }
}
