/*
 * Builds the "notification_click" event: the message type, delivery id, a fixed delivery type and
 * the button name are put as props through the base class. A null or empty delivery id or button
 * name is replaced by the defaults below.
 */
package ru.valvonex.models.groot.notification;

import android.text.TextUtils;

import ru.valvonex.models.groot.BaseGrootTrackData;

public final class NotificationsClickGrootData extends BaseGrootTrackData {

    /**
     * Sent as delivery_id when deliverId is null or empty, since TextUtils.isEmpty treats both
     * alike.
     */
    private static final String DEFAULT_DELIVER_ID = "client";
    /**
     * Sent as button_name when buttonName is null or empty.
     */
    private static final String DEFAULT_BUTTON_NAME = "Direct";

    /**
     * Идентификатор типа доставки
     */
    private static final int DELIVER_TYPE_ID_ANDROID = 0x25;

    /**
     * @param buttonName значение кнопки, на которую нажал пользователь
     */
    public NotificationsClickGrootData(final int messageTypeId,
                                       final CharSequence deliverId,
                                       final CharSequence buttonName,
                                       final int subsiteId, final int sessionId) {
        super("notification_click", subsiteId, sessionId);

        putPropsParam("message_type_id", messageTypeId);
        putPropsParam("delivery_id", TextUtils.isEmpty(deliverId) ? DEFAULT_DELIVER_ID : deliverId);
        putPropsParam("delivery_type_id", DELIVER_TYPE_ID_ANDROID);
        putPropsParam("button_name", TextUtils.isEmpty(buttonName) ? DEFAULT_BUTTON_NAME : buttonName);
    }
}
