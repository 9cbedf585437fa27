/*
 * Builds a "language_choice_open" event from the track ids plus at most one of the content or
 * compilation ids.
 */
package ru.valvonex.models.groot.download;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootDownloadLanguageChoiceOpen extends BaseGrootTrackData {
    public GrootDownloadLanguageChoiceOpen(int trackContentId, int trackCompilationId, int contentId, int compilationId) {
        super("language_choice_open", trackContentId, trackCompilationId);

        // -1 marks an absent id, and content_id takes precedence; when both are -1, neither key is
        // added.
        if (contentId != -1) {
            putPropsParam("content_id", contentId);
        } else if (compilationId != -1) {
            putPropsParam("compilation_id", compilationId);
        }

    }
}
