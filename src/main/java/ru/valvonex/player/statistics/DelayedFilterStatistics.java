/*
 * Holds back start, buffering and seek statistics instead of sending them at once, by overriding
 * the superclass send methods to queue PendingEvent objects in a sorted set. On each tick, after
 * the superclass tick, the whole queue is flushed once any event is at least two seconds older
 * than the current second. Flushed events are walked in order and nearby buffering events are
 * merged into the preceding event by summing durations. Each merge is reported to onSquash.
 * Survivors go out through the superclass send methods, and sendEnquedEvents flushes everything
 * regardless of age.
 */
package ru.valvonex.player.statistics;

import androidx.annotation.NonNull;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import ru.valvonex.logging.L;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.player.cast.RemoteDeviceController;
import ru.valvonex.player.flow.PlaybackFlowController;

/**
 * Откладываем отсылку событий на 2 секунды, склеиваем близкие буферизации
 * и отфильтровываем дубли.
 */
public class DelayedFilterStatistics extends VideoStatisticsImpl implements SquashEventHandler {
    /**
     * The type codes also set the comparator's tie-break order: start (1) before seek (3), with
     * buffering always last.
     */
    private static final int EVENT_TYPE_START = 1;
    private static final int EVENT_TYPE_BUF = 2;
    private static final int EVENT_TYPE_SEEK = 3;
    /**
     * An event this many seconds behind the current second triggers a flush of the entire queue.
     */
    private static final int FILTER_DELAY_SECONDS = 2;
    /**
     * A buffering event merges when its Seconds or its FromStart is within this many seconds of
     * the previous kept event.
     */
    private static final int SQUASH_THRESHOLD_SECONDS = 1;
    /**
     * Orders pending events by Seconds, then by FromStart, then by type with buffering last. Two
     * buffering events at the same Seconds and FromStart compare equal, and the TreeSet keeps only
     * the first.
     */
    final static protected Comparator<PendingEvent> EVENT_COMPARATOR = (event, event1) -> {
        // Compares by integer subtraction, Seconds first and FromStart second.
        if (event.FromStart != event1.FromStart ||
                event.Seconds != event1.Seconds) {
            if (event.Seconds != event1.Seconds) {
                return event.Seconds - event1.Seconds;
            }
            return event.FromStart - event1.FromStart;
        }
        // Two non-buffering events of the same type at the same position return 0, so the TreeSet
        // also ignores a repeated start or seek there.
        if (event.Type != EVENT_TYPE_BUF && event1.Type != EVENT_TYPE_BUF) {
            return event.Type - event1.Type;
        }
        if (event.Type == EVENT_TYPE_BUF && event1.Type != EVENT_TYPE_BUF) {
            return 1;
        }
        if (event1.Type == EVENT_TYPE_BUF && event.Type != EVENT_TYPE_BUF) {
            return -1;
        }
        return 0;
    };
    /**
     * The pending queue. Its iteration follows EVENT_COMPARATOR, so lists built from it are in
     * time order, which squashBufEvents relies on.
     */
    private final Set<PendingEvent> mEvents = new TreeSet<>(EVENT_COMPARATOR);
    private RemoteDeviceController mRemoteDeviceController;

    public DelayedFilterStatistics() {
        super();
    }

    public DelayedFilterStatistics(final IAdvDatabase.Factory advDatabase,
                                   final PlaybackFlowController.ActionsStatisticsListener actionsStatisticsListener,
                                   @NonNull RemoteDeviceController remoteDeviceController) {
        super(advDatabase, actionsStatisticsListener);
    }

    /**
     * All-or-nothing. It returns null only for a null collection, returns an empty list while
     * every event is younger than the delay, and otherwise moves every event out. Example: at
     * second 10, events at 8 and 9 are both flushed because 10 minus 8 is 2.
     */
    static protected List<PendingEvent> getEventsCanSend(int currentSeconds, Collection<PendingEvent> events) {
        if (events == null) {
            return null;
        }
        boolean needFlush = false;
        for (PendingEvent event : events) {
            // An event stamped later than the current second also forces a flush.
            if (currentSeconds - event.Seconds >= FILTER_DELAY_SECONDS ||
                    event.Seconds > currentSeconds) {
                needFlush = true;
                break;
            }
        }
        List<PendingEvent> sendingEvents = new ArrayList<>();
        if (needFlush) {
            sendingEvents.addAll(events);
            // Empties the caller's collection, which is mEvents when called from tick.
            events.clear();
        }
        return sendingEvents;
    }

    /*
     * Склеиваем события буферизации, если они произошли в пределах delta=1 секунды.
     * В этом случае складываем время возникшей ошибки, вне зависимости если событие одно или разные,
     * берем таймстемп первого вызова.
     */
    static protected List<PendingEvent> squashBufEvents(List<PendingEvent> events) {
        return squashBufEvents(events, null);
    }

    /**
     * Reports each merge as a custom Answers event. Any Throwable is swallowed, so a logging
     * failure never interrupts squashing or sending.
     */
    @Override
    public void onSquash(PendingEvent oldEvent, PendingEvent newEvent) {
        try {
            Answers.getInstance().logCustom(new CustomEvent("fake_buf_squash")
                    .putCustomAttribute("content", oldEvent.RpcContext.contentid)
                    .putCustomAttribute("app_version", oldEvent.RpcContext.getAppVersion(isRemote()))
                    .putCustomAttribute("content_format", oldEvent.ContentFormat)
                    .putCustomAttribute("from_start", oldEvent.FromStart)
                    .putCustomAttribute("seconds", oldEvent.Seconds)
                    .putCustomAttribute("valid_type", oldEvent.Type)
                    .putCustomAttribute("valid_duration", oldEvent.Duration)
                    .putCustomAttribute("valid_seconds", oldEvent.Seconds)
                    .putCustomAttribute("fake_type", newEvent.Type)
                    .putCustomAttribute("fake_duration", newEvent.Duration)
                    .putCustomAttribute("fake_seconds", newEvent.Seconds)
                    .putCustomAttribute("sum_duration", oldEvent.Duration + newEvent.Duration)
                    .putCustomAttribute("fake_seconds-valid_seconds", newEvent.Seconds - oldEvent.Seconds)
            );
        } catch (Throwable e) {
            //ignored
        }
    }

    private boolean isRemote() {
        return mRemoteDeviceController != null && mRemoteDeviceController.hasConnectedDevice();
    }

    /**
     * secCount serves as the clock for deciding which queued events are old enough to flush.
     */
    @Override
    public void tick(final RpcContext context, final VideoFull video, final Video currentVideo,
                     final boolean makePause,
                     final int fromStart, final int fullDuration,
                     final boolean playStartedOnTV, final String contentFormat,
                     final boolean makePauseBeforeSeeking, final int secCount) {
        super.tick(context, video, currentVideo, makePause, fromStart, fullDuration, playStartedOnTV, contentFormat, makePauseBeforeSeeking, secCount);
        List<PendingEvent> eventsCanSend = getEventsCanSend(secCount, mEvents);
        sendBuffEvents(squashBufEvents(eventsCanSend, this));
    }

    /**
     * Copies and then clears the queue, so every pending event is squashed and sent immediately,
     * whatever its age.
     */
    @Override
    public void sendEnquedEvents() {
        L.l5(mEvents.size());
        super.sendEnquedEvents();

        List<PendingEvent> events = new ArrayList<>(mEvents);
        mEvents.clear();
        sendBuffEvents(squashBufEvents(events, this));
    }

    /**
     * Sends through the superclass methods, which bypasses the queuing overrides below. An unknown
     * type is skipped silently.
     */
    private void sendBuffEvents(List<PendingEvent> events) {
        int filteredCount = events.size();
        int reminderCount = mEvents.size();
        if (reminderCount > 0 || filteredCount > 0) {
            L.l4(reminderCount, filteredCount);
        }
        for (int i = 0; i < filteredCount; i++) {
            PendingEvent event = events.get(i);
            switch (event.Type) {
                case EVENT_TYPE_START:
                    L.l4("start", event.FromStart, event.Seconds, event.Duration, i);
                    super.sendStartLoadingTime(event.RpcContext, event.ContentFormat,
                            event.FromStart, event.Duration, event.Seconds, isRemote());
                    break;
                case EVENT_TYPE_BUF:
                    L.l4("buf", event.FromStart, event.Seconds, event.Duration, i);
                    super.sendBufferedEvent(event.RpcContext, event.ContentFormat,
                            event.FromStart, event.Duration, event.Seconds, isRemote());
                    break;
                case EVENT_TYPE_SEEK:
                    L.l4("seek", event.FromStart, event.Seconds, event.Duration, i);
                    super.sendSeekBufferingTime(event.RpcContext, event.ContentFormat,
                            event.FromStart, event.Duration, event.Seconds, isRemote());
                    break;
            }
        }
    }

    /**
     * Queued rather than sent. The playStartedOnTV argument is dropped, and isRemote is evaluated
     * at flush time instead.
     */
    @Override
    public void sendSeekBufferingTime(RpcContext context,
                                      String contentFormat,
                                      int fromStart,
                                      int duration,
                                      int secCount,
                                      boolean playStartedOnTV) {
        mEvents.add(new PendingEvent(EVENT_TYPE_SEEK, secCount, duration, fromStart, contentFormat, context));
    }

    @Override
    public void sendBufferedEvent(RpcContext context,
                                  String contentFormat,
                                  final int fromStart,
                                  int duration,
                                  int secCount,
                                  boolean playStartedOnTV) {
        // Can be ignored by the TreeSet when a buffering event with the same Seconds and FromStart
        // is already queued.
        mEvents.add(new PendingEvent(EVENT_TYPE_BUF, secCount, duration, fromStart, contentFormat, context));
    }

    @Override
    public void sendStartLoadingTime(RpcContext context, String contentFormat,
                                     int fromStart,
                                     int duration,
                                     int secCount,
                                     boolean playStartedOnTV) {
        mEvents.add(new PendingEvent(EVENT_TYPE_START, secCount, duration, fromStart, contentFormat, context));
    }

    /**
     * Expects the list in queue order and modifies it in place through the iterator. Merged events
     * are removed and their duration is added to the earlier event.
     */
    private static List<PendingEvent> squashBufEvents(List<PendingEvent> events,
                                                      SquashEventHandler squashListener) {
        if (events == null) {
            return null;
        }
        Iterator<PendingEvent> iterator = events.iterator();
        if (iterator.hasNext()) {
            PendingEvent old = iterator.next();
            while (iterator.hasNext()) {
                PendingEvent next = iterator.next();
                // Example: old BUF at second 10 lasting 3, then BUF at second 11 lasting 2, gives
                // one event lasting 5. A BUF at second 14 with FromStart 20 versus 10 stays
                // separate.
                if (next.Type != EVENT_TYPE_BUF ||
                        !(next.Seconds - old.Seconds <= SQUASH_THRESHOLD_SECONDS ||
                                next.FromStart - old.FromStart <= SQUASH_THRESHOLD_SECONDS)) {
                    // The comparison base moves to each kept event, so a buffering event right
                    // after a start or seek merges into that start or seek.
                    old = next;
                    continue;
                }
                old.Duration += next.Duration;
                iterator.remove();
                if (squashListener != null) {
                    squashListener.onSquash(old, next);
                }
            }
        }
        return events;
    }

    /**
     * Duration is the only mutable field because squashing accumulates merged durations into the
     * earlier event.
     */
    protected static class PendingEvent {
        public final int Type;
        public final int Seconds;
        public final RpcContext RpcContext;
        //mutable
        public int Duration;
        //immutable
        public final int FromStart;
        public final String ContentFormat;

        /**
         * @param type        = {EVENT_TYPE_START, EVENT_TYPE_BUF, EVENT_TYPE_SEEK}
         * @param seconds     time of the event
         * @param duration    duration of the event
         * @param fromStart   for client stats
         * @param contentFormat for client stats
         * @param rpcContext  rpc context of the player
         */
        public PendingEvent(final int type,
                            final int seconds,
                            final int duration,
                            final int fromStart,
                            final String contentFormat,
                            final RpcContext rpcContext) {
            Type = type;
            Seconds = seconds;
            Duration = duration;
            FromStart = fromStart;
            ContentFormat = contentFormat;
            RpcContext = rpcContext;
        }
    }
}
