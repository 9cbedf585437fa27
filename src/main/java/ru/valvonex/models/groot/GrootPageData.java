/*
 * Tracking event that carries a page prop. It is built either from content and compilation ids or
 * from a prepared props map.
 */
package ru.valvonex.models.groot;

import java.util.Map;

public class GrootPageData extends BaseGrootTrackData {

    public GrootPageData(String eventType, int contentId, int compilationId, String pageName) {
        super(eventType, contentId, compilationId);
        putPropsParam("page", pageName);
    }

    public GrootPageData(String eventType, String pageName, Map<String,Object> duplicates) {
        super(eventType, duplicates);
        putPropsParam("page", pageName);
    }
}
