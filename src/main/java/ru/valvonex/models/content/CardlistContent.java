/*
 * Adds a duration in minutes and a watch time, both read by @Value key, to DownloadableContent.
 * The overridden getters and setters read and write those two fields directly.
 */
package ru.valvonex.models.content;

import ru.valvonex.mapping.CustomAfterRead;
import ru.valvonex.processor.Value;

public class CardlistContent extends DownloadableContent implements CustomAfterRead {
    private static final String DURATION_MINUTES = "duration_minutes";
    private static final String WATCH_TIME = "watch_time";

    @Value(jsonKey = DURATION_MINUTES)
    public int duration_minutes;

    @Value(jsonKey = WATCH_TIME)
    public int watch_time;

    @Override
    public int getDurationMinutes() {
        return duration_minutes;
    }

    @Override
    public int getWatchTime() {
        return watch_time;
    }

    @Override
    public void setDurationMinutes(final int duration_minutes) {
        this.duration_minutes = duration_minutes;
    }

    @Override
    public void setWatchTime(final int watch_time) {
        this.watch_time = watch_time;
    }

    /**
     * Empty, so nothing is adjusted after reading even though the class implements
     * CustomAfterRead.
     */
    @Override
    public void afterRead() {

    }
}
