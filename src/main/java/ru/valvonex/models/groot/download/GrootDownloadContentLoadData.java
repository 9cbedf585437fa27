/*
 * Builds a "content_load" event on top of the offline-file fields filled in by GrootDownloadData,
 * and adds whether external storage permission was granted.
 */
package ru.valvonex.models.groot.download;

import ru.valvonex.models.OfflineFile;

public final class GrootDownloadContentLoadData extends GrootDownloadData {

    public GrootDownloadContentLoadData(final OfflineFile offlineFile,
                                        final boolean granted,
                                        final int contentId, final int compilationId) {
        super("content_load", offlineFile, contentId, compilationId);

        // The permission flag is sent as 1 or 0, not as a boolean.
        putPropsParam("permission_external_storage",
                granted ? 1 : 0);
    }
}
