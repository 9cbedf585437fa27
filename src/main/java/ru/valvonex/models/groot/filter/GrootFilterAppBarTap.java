/*
 * Builds a "filter_appbar_tap" event: the content and compilation ids go to the parent, and the
 * page string is added under "page".
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootFilterAppBarTap extends BaseGrootTrackData {
    public GrootFilterAppBarTap(int contentId, int compilationId, String page) {
        super("filter_appbar_tap", contentId, compilationId);
        putPropsParam("page", page);
    }
}
