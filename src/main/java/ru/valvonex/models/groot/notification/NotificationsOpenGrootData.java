/*
 * Builds the "notifications_open" event with the delivery type and the total and unread counts of
 * the notification list, each passed through as received.
 */
package ru.valvonex.models.groot.notification;

import ru.valvonex.models.groot.BaseGrootTrackData;

public final class NotificationsOpenGrootData extends BaseGrootTrackData {

    /**
     *
     * @param deliverTypeId  Идентификатор типа доставки
     * @param total весь список
     * @param unread непрочитанные
     */

    public NotificationsOpenGrootData(final int subsiteId, final int sessionId, int deliverTypeId,
                                      int total, int unread) {
        super("notifications_open", subsiteId, sessionId);

        putPropsParam("delivery_type_id", deliverTypeId);
        putPropsParam("total", total);
        putPropsParam("unread", unread);
    }
}
