/*
 * Holds one notification mapped from JSON through the @Value fields and the key constants above
 * it, plus static helpers that work over groups of notifications. Equality and hashing use only
 * id, so list lookups such as indexOf treat two instances with the same id as one notification.
 * The merge helper relies on this to replace entries in place. The two unread helpers both test
 * isRead: one collects ids and the other counts.
 */
package ru.valvonex.models.notifications;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.valvonex.models.Action;
import ru.valvonex.models.ActionParams;
import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public final class Notification extends BaseValue {

    private static final String ID = "id";
    private static final String TEXT = "text";
    private static final String IMG = "img";
    private static final String ACTION = "action";
    private static final String ACTION_PARAMS = "action_params";
    private static final String URL = "url";
    private static final String READ = "read";
    private static final String START_DATETIME = "start_datetime";
    private static final String VALID_UNTIL = "valid_until";
    private static final String MESSAGE_TYPE = "message_type";
    private static final String DELIVERY_TYPES = "delivery_types";

    @Value(jsonKey = ID)
    public String id;
    @Value(jsonKey = TEXT)
    public String text;
    @Value(jsonKey = IMG)
    public String img;
    @Value(jsonKey = ACTION, fieldIsEnum = true)
    public Action action;
    @Value(jsonKey = ACTION_PARAMS)
    public ActionParams action_params;
    @Value(jsonKey = URL)
    public String url;
    @Value(jsonKey = READ)
    public boolean read;
    @Value(jsonKey = START_DATETIME)
    public long start_datetime;
    @Value(jsonKey = VALID_UNTIL)
    public long valid_until;
    @Value(jsonKey = MESSAGE_TYPE)
    public int message_type;
    @Value(jsonKey = DELIVERY_TYPES)
    public int[] delivery_types;

    @Override
    public boolean equals(Object o) {
        // Only ids are compared, and the other notification's id is dereferenced, so it must be
        // non-null.
        return o != null && o instanceof Notification && ((Notification) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only id, so id must be set before the notification is put into
        // a hash-based collection.
        return this.id.hashCode();
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Returns ids in iteration order; an input with no unread items gives an empty collection.
     */
    public static Collection<String> getUnReadNotifications(Iterable<Notification> notifications) {
        Collection<String> ids = new ArrayList<>();
        for (Notification notification : notifications) {
            if (!notification.isRead()) ids.add(notification.id);
        }
        return ids;
    }

    /**
     * Merges arrNot into the list in place: each incoming item replaces the first entry with the
     * same id or is appended. For example, list [id 1, id 2] with array [id 2', id 3] becomes [id
     * 1, id 2', id 3]. A null or empty array leaves the list unchanged, and the list must support
     * add and set.
     */
    public static void deleteDuplicates(List<Notification> notifications, Notification[] arrNot) {
        if (arrNot == null || ArrayUtils.isEmpty(arrNot)) return;
        for (Notification notification : arrNot) {
            int index = notifications.indexOf(notification);
            if (index < 0) {
                notifications.add(notification);
            } else {
                notifications.set(index, notification);
            }
        }
    }

    public static int unReadNotificationsCount(Iterable<Notification> notifications) {
        int count = 0;
        for (Notification n : notifications)
            if (!n.isRead()) count++;
        return count;
    }
}
