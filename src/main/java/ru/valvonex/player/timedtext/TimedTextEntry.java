/*
 * Holds one subtitle cue: a start time, an end time or -1 for none, and non-empty text. Cues are
 * ordered by start and then by end, which is what TimedTextImpl sorts by before indexing them by
 * start.
 */
package ru.valvonex.player.timedtext;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import ru.valvonex.utils.Assert;

class TimedTextEntry implements Comparable<TimedTextEntry> {

    static final long UNDEFINED_END_TIME = -1;

    final long StartTime;
    final long EndTime;
    final CharSequence Text;

    TimedTextEntry(long startTime, long endTime, CharSequence text) {
        Assert.assertTrue(startTime >= 0);
        Assert.assertTrue(endTime > startTime || endTime == UNDEFINED_END_TIME); // -1 means an undefined end time, treated as greater than any other
        Assert.assertFalse(TextUtils.isEmpty(text));

        StartTime = startTime;
        EndTime = endTime;
        Text = text;
    }

    /**
     * For equal starts, (1000, 2000) sorts before (1000, 3000), and both sort before (1000, -1);
     * equal starts and ends compare as 0.
     */
    @Override
    public int compareTo(@NonNull TimedTextEntry another) {
        if (StartTime != another.StartTime) {
            return StartTime < another.StartTime ? -1 : 1;
        } else {
            if (EndTime == another.EndTime) {
                return 0;
            } else if (EndTime == UNDEFINED_END_TIME) { // then it is always greater
                return 1;
            } else if (another.EndTime == UNDEFINED_END_TIME) { // then it is always lower
                return -1;
            }

            return EndTime < another.EndTime ? -1 : 1;
        }
    }
}
