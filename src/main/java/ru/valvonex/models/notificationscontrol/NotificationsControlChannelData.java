/*
 * Maps one channel entry of a notification-control group from JSON: an int id and string title,
 * type and state, starting as zero or null.
 */
package ru.valvonex.models.notificationscontrol;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class NotificationsControlChannelData extends BaseValue {
    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String TYPE = "type";
    private static final String PICTURE = "picture";
    private static final String STATE = "state";

    @Value(jsonKey = ID)
    public int id = 0;
    @Value(jsonKey = TITLE)
    public String title = null;
    @Value(jsonKey = TYPE)
    public String type = null;
    @Value(jsonKey = STATE)
    public String state = null;
}
