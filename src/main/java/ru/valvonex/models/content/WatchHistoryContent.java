package ru.valvonex.models.content;

/**
 * Content item of the watch history list.
 */
public final class WatchHistoryContent extends Content {
}
