/*
 * Joins the content-model and watch-history contracts into one type and adds no members.
 */
package ru.valvonex.models.content;

public interface ContentWatchHistoryProvider
        extends IContent, WatchHistoryProvider {
}
