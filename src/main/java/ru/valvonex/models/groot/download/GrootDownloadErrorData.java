/*
 * Builds a "content_load_error" event on top of the offline-file fields from GrootDownloadData,
 * and adds the error type's token under "exception".
 */
package ru.valvonex.models.groot.download;

import ru.valvonex.models.DownloadErrorType;
import ru.valvonex.models.OfflineFile;

public final class GrootDownloadErrorData extends GrootDownloadData {

    public GrootDownloadErrorData(final OfflineFile offlineFile,
                                  final DownloadErrorType errorType,
                                  final int contentId, final int compilationId) {
        super("content_load_error", offlineFile, contentId, compilationId);

        // errorType must be non-null, because getToken is called on it directly.
        putPropsParam("exception", errorType.getToken());
    }
}
