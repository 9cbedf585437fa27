/*
 * Builds a "load_click" event keyed by the track ids, with the clicked content and compilation ids
 * as optional extras.
 */
package ru.valvonex.models.groot.download;

import ru.valvonex.models.groot.BaseGrootTrackData;

/**
 * Tracks for download click.
 */
public final class GrootDownloadClick extends BaseGrootTrackData {

    public GrootDownloadClick(final int trackContentId, final int trackCompilationId,
                              final int contentId, final int compilationId) {
        super("load_click", trackContentId, trackCompilationId);

        // -1 marks an absent id, and each id is checked on its own, so both, one or neither may be
        // added; for example, (5, -1) adds only content_id 5.
        if (contentId != -1) {
            putPropsParam("content_id", contentId);
        }
        if (compilationId != -1) {
            putPropsParam("compilation_id", compilationId);
        }
    }
}
