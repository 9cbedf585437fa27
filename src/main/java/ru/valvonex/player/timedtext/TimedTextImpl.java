package ru.valvonex.player.timedtext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.valvonex.utils.Assert;

/**
 * Sorted entries plus a parallel array of start times for binary search by position.
 */
class TimedTextImpl implements TimedText {

    private final List<TimedTextEntry> mEntries;
    private final long[] mIndex;

    TimedTextImpl(Collection<TimedTextEntry> entries) {
        Assert.assertNotNull(entries);

        mEntries = new ArrayList<>(entries);

        Collections.sort(mEntries);

        mIndex = new long[mEntries.size()];

        for(int i = 0; i < mIndex.length; i++) {
            mIndex[i] = mEntries.get(i).StartTime;
        }
    }

    @Override
    public CharSequence getAt(long timeMs) {
        CharSequence result = null;
        // Position 0 and negatives always return null, even when an entry starts at 0.
        if(timeMs > 0) {
            int idx = Arrays.binarySearch(mIndex, timeMs);

            if (idx < 0) {
                // For an insertion point p, binarySearch returns -p-1, so -idx-2 is p-1, the last
                // entry starting before timeMs; -1 means none.
                idx = -idx - 2; // -2 is required because - 1 makes this idx referenced "idx + 1" element (so now timeMs is between elements[idx] & elements[idx + 1]) (see binarySearch)

                if (idx >= 0 && idx < mIndex.length) {
                    TimedTextEntry entry = mEntries.get(idx);

                    // An undefined end of -1 keeps the entry shown until the next entry starts.
                    if (entry.EndTime < 0 || entry.EndTime >= timeMs) {
                        result = entry.Text;
                    }
                }
            } else if (idx < mIndex.length) {
                // On an exact start match the entry is shown without checking its end.
                result = mEntries.get(idx).Text;
            }
        }
        return result;
    }
}
