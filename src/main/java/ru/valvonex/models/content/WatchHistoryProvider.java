/*
 * Read access to a record's watch time and watch date.
 */
package ru.valvonex.models.content;

public interface WatchHistoryProvider {
    public int getWatchTime();

    public long getWatchDate();
}
