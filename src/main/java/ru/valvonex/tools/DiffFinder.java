/*
 * Computes a list of Removed, Moved and Inserted entries that turn an old sequence into a new one.
 * The generic diff maps each item key to a dense index, taken in first-seen order over old then
 * new. It then hands those indexes to the int diff, which needs small non-negative keys because it
 * sizes lookup arrays by the largest key.
 */
package ru.valvonex.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiffFinder {
    public interface DiffKey<T> {
        int key(T item);
    }

    /**
     * Example: old [A,B,C] and new [C,A,D] map to keys [0,1,2] and [2,0,3], giving [Removed(1),
     * Moved(2,0), Moved(0,1), Inserted(2)].
     */
    public static <T> List<Diff> diff(T[] oldArr, T[] newArr, DiffKey<T> kf) {
        final Map<Integer, Integer> uniqKeys = getUniqKeys(oldArr, newArr, kf);
        final int[] oldKeys = new int[oldArr.length];
        final int[] newKeys = new int[newArr.length];

        for (int i = 0; i < oldArr.length; i++) {
            // The lookup never misses, since getUniqKeys was built from these same arrays, as long
            // as kf returns the same key for the same item.
            oldKeys[i] = uniqKeys.get(kf.key(oldArr[i]));
        }

        for (int i = 0; i < newArr.length; i++) {
            newKeys[i] = uniqKeys.get(kf.key(newArr[i]));
        }

        return diff(oldKeys, newKeys);
    }

    /**
     * Equal keys share one index, so duplicates collapse. Indexes run 0..n-1 with no gaps, which
     * keeps the arrays in the int diff small.
     */
    public static <T> Map<Integer, Integer> getUniqKeys(T[] oldArr, T[] newArr, DiffKey<T> kf) {
        final Map<Integer, Integer> res = new HashMap<>();

        int keyInd = 0;
        for (int i = 0; i < oldArr.length; i++) {
            final Integer key = kf.key(oldArr[i]);
            if (!res.containsKey(key)) {
                res.put(key, keyInd);
                keyInd++;
            }
        }

        for (int i = 0; i < newArr.length; i++) {
            final Integer key = kf.key(newArr[i]);
            if (!res.containsKey(key)) {
                res.put(key, keyInd);
                keyInd++;
            }
        }

        return res;
    }

    /**
     * Keys must be non-negative and small, since they index arrays sized by the max key. For the
     * non-empty case items present only in old are reported as Removed, then Moved and Inserted.
     */
    public static List<Diff> diff(int[] oldKeys, int[] newKeys) {
        final List<Diff> forRet = new ArrayList<>();

        if (oldKeys.length == 0 && newKeys.length == 0) {
            return forRet;
        }

        if (oldKeys.length > 0 && newKeys.length == 0) {
            for (int i = 0; i < oldKeys.length; i++) {
                forRet.add(new Removed(i));
            }
            return forRet;
        }

        if (oldKeys.length == 0 && newKeys.length > 0) {
            for (int i = 0; i < newKeys.length; i++) {
                forRet.add(new Inserted(i));
            }
            return forRet;
        }

        // These checks and the sorting come after the empty cases were handled, because the last
        // element of each sorted copy is read as its maximum.
        final int[] oldKeysSorted = sort(oldKeys);
        final int[] newKeysSorted = sort(newKeys);
        final int[] oldInds = getIndexes(oldKeys, oldKeysSorted[oldKeysSorted.length - 1]);
        final int[] newInds = getIndexes(newKeys, newKeysSorted[newKeysSorted.length - 1]);

        final boolean[] intersects = findIntersects(oldKeysSorted, newKeysSorted);

        // Each Removed carries an old position, each Inserted a new position, and each Moved an
        // old and a new position. Keys found in both arrays at the same position produce nothing.
        for (int i = 0; i < oldKeys.length; i++) {
            if (!intersects[oldKeys[i]]) {
                forRet.add(new Removed(i));
            }
        }
        for (int i = 0; i < newKeys.length; i++) {
            final int key = newKeys[i];
            if (intersects[key]) {
                if (oldInds[key] != newInds[key]) {
                    forRet.add(new Moved(oldInds[key], newInds[key]));
                }
            } else {
                forRet.add(new Inserted(i));
            }
        }

        return forRet;
    }

    /**
     * Maps each key to its position. With duplicate keys the last position wins. Slots for absent
     * keys keep their identity value but are read only for keys present in the array.
     */
    public static int[] getIndexes(int[] keys, int max) {
        final int[] res = createIntsGrowingArr(max + 1);
        for (int i = 0; i < keys.length; i++) {
            res[keys[i]] = i;
        }
        return res;
    }

    public static int[] createIntsGrowingArr(int length) {
        final int[] res = new int[length];
        for (int i = 0; i < res.length; i++) {
            res[i] = i;
        }
        return res;
    }

    /**
     * Works as a merge walk, so both inputs must be sorted ascending and non-empty. Each equal
     * pair advances both cursors; for example [0,1,2] and [0,2,3] mark keys 0 and 2.
     */
    public static boolean[] findIntersects(int[] xs, int[] ys) {
        final int xsMax = xs[xs.length - 1];
        final int ysMax = ys[ys.length - 1];

        final boolean[] res = new boolean[(xsMax > ysMax ? xsMax : ysMax) + 1];

        int x = 0;
        int y = 0;

        while (x < xs.length && y < ys.length) {
            if (xs[x] < ys[y]) {
                x++;
            } else if (xs[x] == ys[y]) {
                res[xs[x]] = true;
                x++;
                y++;
            } else if (xs[x] > ys[y]) {
                y++;
            }
        }

        return res;
    }

    public static int[] sort(int[] old) {
        int[] ints = Arrays.copyOf(old, old.length);
        Arrays.sort(ints);
        return ints;
    }

    public static class Diff {
        public final int Ind;

        public Diff(int ind) {
            Ind = ind;
        }

        @Override
        public String toString() {
            return "Diff{" +
                    "Ind=" + Ind +
                    '}';
        }

        /**
         * Because getClass must match, Inserted(1) and Removed(1) are not equal despite sharing
         * Ind.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Diff diff = (Diff) o;

            return Ind == diff.Ind;
        }

        @Override
        public int hashCode() {
            return Ind;
        }
    }

    public static class Inserted extends Diff {
        public Inserted(int ind) {
            super(ind);
        }
    }

    public static class Removed extends Diff {
        public Removed(int ind) {
            super(ind);
        }
    }

    public static class Changed extends Diff {
        public Changed(int ind) {
            super(ind);
        }
    }

    public static class Moved extends Diff {
        public final int IndTo;

        public Moved(int ind, int indTo) {
            super(ind);
            IndTo = indTo;
        }

        @Override
        public String toString() {
            return "Moved{" +
                    "Ind=" + Ind +
                    ", IndTo=" + IndTo +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Moved moved = (Moved) o;

            return IndTo == moved.IndTo;
        }

        @Override
        public int hashCode() {
            // For example, Moved(2,0) hashes to 31*2+0 = 62.
            int result = super.hashCode();
            result = 31 * result + IndTo;
            return result;
        }
    }
}
