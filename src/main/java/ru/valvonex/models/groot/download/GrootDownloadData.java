/*
 * Base for download events: passes the event name and track ids to the parent, then reads the
 * offline file for its ids, storage place and a quality label. Subclasses supply their own event
 * names and add further params after this constructor returns.
 */
package ru.valvonex.models.groot.download;

import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.models.groot.BaseGrootTrackData;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;

public class GrootDownloadData extends BaseGrootTrackData {

    private static final String DOWNLOAD_PLACE_INTERNAL = "inner";
    private static final String DOWNLOAD_PLACE_EXTERNAL = "sd";
    /**
     * Only these two quality labels are ever sent; any format that does not map to HD_720 gets the
     * second one.
     */
    private static final String QUALITY_HD = "HD";
    private static final String QUALITY_SHQ = "SQH";

    public GrootDownloadData(final String eventName, final OfflineFile offlineFile,
                             final int trackContentId, final int trackCompilationId) {
        super(eventName, trackContentId, trackCompilationId);

        Assert.assertNotNull(offlineFile);

        // When offlineFile is null, none of the file-based params below are added.
        if (offlineFile != null) {
            // Ids of zero or below are skipped, so a file with id 0 adds no content_id.
            if (offlineFile.id > 0) {
                putPropsParam("content_id", offlineFile.id);
            }
            if (offlineFile.compilation > 0) {
                putPropsParam("compilation_id", offlineFile.compilation);
            }
            putPropsParam("download_place", offlineFile.isOnSdCard ? DOWNLOAD_PLACE_EXTERNAL : DOWNLOAD_PLACE_INTERNAL);

            // Quality is taken only from the first entry of files, and an empty or missing array
            // leaves quality out.
            if (!ArrayUtils.isEmpty(offlineFile.files)) {
                putPropsParam("quality", ContentQuality.fromFormatName(offlineFile.files[0].content_format) == ContentQuality.HD_720 ? QUALITY_HD : QUALITY_SHQ);
            }
        }
    }
}
