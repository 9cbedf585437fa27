/*
 * Builds a notification-settings tracking event with the caller's event type and two category ids,
 * and a page prop fixed to "profile".
 */
package ru.valvonex.models.groot;

public class GrootNotificationsControlStateData extends BaseGrootTrackData {

    public GrootNotificationsControlStateData(String eventType, int contentId, int collectionId, int mediaCategory, int alarmsCategory) {
        super(eventType, contentId, collectionId);
        putPropsParam("delivery_category_id", mediaCategory);
        putPropsParam("message_category_id", alarmsCategory);
        putPropsParam("page", "profile");
    }
}
