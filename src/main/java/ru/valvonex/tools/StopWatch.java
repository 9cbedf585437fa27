/*
 * Measures wall-clock time over start and pause cycles: elapsed banks the time of finished runs,
 * and while RUNNING the reading is elapsed + now - startTime. Each state change and each
 * correction calls log, which overwrites one of five history slots with a JSON-like snapshot plus
 * the stack frames whose text starts with "ru". toString(now) joins a snapshot with that history
 * and serves as the message for the assertions here.
 */
package ru.valvonex.tools;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collections;

import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;

public class StopWatch {
    public static final int CORRECTION_THRESHOLD_MILLIS = 3000;
    private static final int FATAL_CORRECTION_THRESHOLD_MILLIS = 5000;
    private final String[] log = new String[5];
    private String mToStringCache = null;


    public enum State {IDLE, RUNNING, PAUSED, STOPPED}

    private State state = State.IDLE;
    private long startTime = -1;
    private long elapsed = 0;


    public StopWatch() {
        Arrays.fill(log, String.valueOf(System.currentTimeMillis()));
    }

    public void start() {
        final long now = System.currentTimeMillis();
        // Starting while RUNNING fails the assertion; from PAUSED the banked elapsed value is kept
        // and the new run adds to it.
        Assert.assertFalse(toString(now), state == State.RUNNING);
        checkElapsedTime(now);
        this.startTime = now;
        checkElapsedTime(now);
        setState(State.RUNNING);
        log();
    }

    private void checkElapsedTime(long now) {
        Assert.assertTrue(toString(now), getElapsedTime(now) >= 0);
    }

    /**
     * A correction beyond 5000 ms either way fails an assertion and is dropped; otherwise elapsed
     * shifts and is clamped so the reading at now is not negative. Example: paused at 1000 with a
     * correction of -1500 gives -500, then elapsed -= -500 leaves 0.
     */
    public void addCorrection(long correction, long now) {
        if (Math.abs(correction) > FATAL_CORRECTION_THRESHOLD_MILLIS) {
            Assert.assertFalse("fatal correction: " + correction, true);
            return;
        }
        elapsed += correction;
        correction = getElapsedTime(now);
        if (correction < 0) {
            elapsed -= correction;
        }
        checkElapsedTime(now);
        log();
    }

    /**
     * @return  returns elapsed time in ms after timer paused
     */
    public long pause() {
        final long now = System.currentTimeMillis();
        checkElapsedTime(now);
        if (state == State.IDLE) {
            log();
            return 0;
        } else if (state == State.STOPPED || state == State.PAUSED) {
            log();
            return elapsed;
        } else {
            final long beforePause = getElapsedTime(now);
            elapsed += (now - startTime);
            setState(State.PAUSED);
            // Banking now - startTime into elapsed while leaving RUNNING must not change the
            // reading at the same instant.
            Assert.assertEquals(beforePause, getElapsedTime(now));
            checkElapsedTime(now);
            log();
            return elapsed;
        }
    }

    private void setState(State state) {
        this.state = state;
        checkElapsedTime(System.currentTimeMillis());
    }

    public long getElapsedTime(long now) {
        return state == State.RUNNING ? (elapsed + now - startTime) : elapsed;
    }

    public int getElapsedTimeSecs(long now) {
        return (int)(getElapsedTime(now) / 1000);
    }

    @Override
    public String toString() {
        return toString(System.currentTimeMillis());
    }

    @NonNull
    private String toString(long now) {
        // The string is rebuilt only after log clears the cache, so its curr value can be older
        // than now.
        if (mToStringCache == null) {
            Arrays.sort(log, Collections.reverseOrder());
            mToStringCache = selfToString(now)
                    + ", {\"history\":" + Arrays.toString(log) + "}"
            ;
        }
        return mToStringCache;
    }

    private String selfToString(long now) {
        final long result = state == State.RUNNING ? (elapsed + now - startTime) : elapsed;
        return String.format("{\"curr\": \"%s\", \"state\":\"%s\", \"result\":\"%s\", \"elapsed\": \"%s\", \"start\": \"%s\"}", now, state, result, elapsed, startTime);
    }

    public boolean isRunning() {
        return state == State.RUNNING;
    }

    private void log() {
        mToStringCache = null;
        // The slots are sorted in descending string order first, so the slot overwritten is
        // whichever entry sorts last.
        Arrays.sort(log, Collections.reverseOrder());
        log[log.length - 1] = selfToString(System.currentTimeMillis()) +
                ", { \"trace\":" +
                Arrays.toString(ArrayUtils.filter(Thread.currentThread().getStackTrace(),
                        element -> element.toString().startsWith("ru"),
                        element -> "\"" + element.toString() + "\""))
                + "}";
    }
}
