/*
 * Builds the "notification_send" event. Only the message type comes from the caller; the delivery
 * id and delivery type are the fixed constants below.
 */
package ru.valvonex.models.groot.notification;

import ru.valvonex.models.groot.BaseGrootTrackData;

public final class NotificationsSendGrootData extends BaseGrootTrackData {

    private static final String DEFAULT_DELIVER_ID = "client";

    /**
     * Идентификатор типа доставки
     */
    private static final int DELIVER_TYPE_ID_ANDROID = 0x25;

    public NotificationsSendGrootData(final int messageTypeId, final int subsiteId, final int sessionId) {
        super("notification_send", subsiteId, sessionId);
        putPropsParam("message_type_id", messageTypeId);
        // No caller value is accepted here, so delivery_id is always "client".
        putPropsParam("delivery_id", DEFAULT_DELIVER_ID);
        putPropsParam("delivery_type_id", DELIVER_TYPE_ID_ANDROID);
    }
}
