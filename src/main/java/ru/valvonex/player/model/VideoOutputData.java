/*
 * Player output data. It extends the shared BaseVideoData fields with version info, the full video
 * record and the content's properties, all fixed at construction. isNeedToShowWarningText scans
 * those properties for one fixed pair of property and value ids.
 */
package ru.valvonex.player.model;

import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.Property;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.utils.ArrayUtils;

public class VideoOutputData extends BaseVideoData {

    private static final int NEED_TO_SHOW_WARNING_TEXT_PROPERTY_ID = 27;
    private static final int NEED_TO_SHOW_WARNING_TEXT_VALUE_ID = 928;
    public final VersionInfo VersionInfo;
    public final VideoFull VideoFull;
    public final Property[] Properties; // Параметры контента

    public VideoOutputData(RpcContext rpcContext, VersionInfo versionInfo, IContent content, Video videoForPlayer, OfflineFile offlineFile, int trailerId, VideoFull videoFull, Video[] watchElseVideos, Class<? extends MediaFormat>[] excludedMediaTypes, Property[] properties) {
        super(rpcContext, content, videoForPlayer, offlineFile, trailerId, watchElseVideos, excludedMediaTypes);
        this.VersionInfo = versionInfo;
        this.VideoFull = videoFull;
        this.Properties = properties;
    }

    /**
     * Returns true on the first property whose property_id and value_id both equal the constants.
     * A null or empty array, or a property matching only one of the two ids, gives false.
     */
    public boolean isNeedToShowWarningText() {
        if (!ArrayUtils.isEmpty(Properties)) {
            for (Property property : Properties) {
                if (property.property_id == NEED_TO_SHOW_WARNING_TEXT_PROPERTY_ID && property.value_id == NEED_TO_SHOW_WARNING_TEXT_VALUE_ID) {
                    return true;
                }
            }
        }
        return false;
    }

}
