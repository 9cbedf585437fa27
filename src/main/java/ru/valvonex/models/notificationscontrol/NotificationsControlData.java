/*
 * Maps one notification-control group from JSON: id, title, description and its channel entries.
 */
package ru.valvonex.models.notificationscontrol;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class NotificationsControlData extends BaseValue {
    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String CHILDREN = "children";

    @Value(jsonKey = ID)
    public int id = 0;
    @Value(jsonKey = TITLE)
    public String title = null;
    @Value(jsonKey = DESCRIPTION)
    public String description = null;
    /**
     * Filled from the children key, each element mapped as NotificationsControlChannelData.
     */
    @Value(jsonKey = CHILDREN)
    public NotificationsControlChannelData[] channel = null;
}
