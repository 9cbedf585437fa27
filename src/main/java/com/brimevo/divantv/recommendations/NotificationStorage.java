/*
 * Store for the last notification id handed out and for the list of notifications currently
 * posted, read and written around each batch.
 */
package com.brimevo.divantv.recommendations;

import java.util.List;

public interface NotificationStorage {
    Integer getLastNotificationId();

    void setLastNotificationId(Integer id);

    List<StoredData> getStoredNotification();

    void setStoredNotification(List<StoredData> stored);

}
