/*
 * Contract for reading watch history entries, all or one by id, and for adding many or updating
 * one. Reads return IviWatchHistory, while writes take WatchHistory.
 */
package ru.valvonex.db;

import ru.valvonex.models.IviWatchHistory;
import ru.valvonex.models.WatchHistory;

/**
 * Watch history kept by the SDK database.
 */
public interface IDatabase {

    IviWatchHistory[] getWatchHistories();

    IviWatchHistory getWatchHistory(int id);

    void addWatchHistories(WatchHistory[] watchHistories);

    void updateWatchHistory(WatchHistory watchHistory);
}
