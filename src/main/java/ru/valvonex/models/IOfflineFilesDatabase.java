/*
 * Contract for storing, removing by key and listing all OfflineFile records.
 */
package ru.valvonex.models;

import java.util.List;

public interface IOfflineFilesDatabase {

    void putOrUpdateOfflineFile(OfflineFile file);

    void removeOfflineFile(String offlineFileKey);

    List<OfflineFile> getAllOfflineFiles();
}
