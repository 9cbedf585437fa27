/*
 * Builds a notification event whose name the caller supplies. The delivery id, delivery type,
 * message type and read flag are copied into props unchanged, and the action token is added when
 * an action is given.
 */
package ru.valvonex.models.groot.notification;

import ru.valvonex.models.Action;
import ru.valvonex.models.groot.BaseGrootTrackData;

public final class NotificationsGrootData extends BaseGrootTrackData {

    /**
     *
     * @param eventName          Название события
     * @param deliverId          Идентификатор доставки
     * @param deliverTypeId      Идентификатор типа доставки
     * @param messageTypeId      Идентификатор типа сообщения
     */
    public NotificationsGrootData(final String eventName,
                                  final int subsiteId,
                                  final int sessionId,
                                  final String deliverId, int deliverTypeId, int messageTypeId, boolean isSeen,
                                  Action action) {
        super(eventName, subsiteId, sessionId);
        putPropsParam("delivery_id", deliverId);
        putPropsParam("delivery_type_id", deliverTypeId);
        putPropsParam("message_type_id", messageTypeId);
        putPropsParam("read", isSeen);
        // The action prop is put only for a non-null action, so a null action leaves the key out
        // instead of reading Token from null.
        if(action != null) {
            putPropsParam("action", action.Token);
        }
    }
}
