/*
 * Keeps fragments in a SparseArray keyed by an int position. Fragments can be looked up by
 * position, or removed by position or by the fragment itself.
 */
package ru.valvonex.tools;

import androidx.fragment.app.Fragment;
import android.util.SparseArray;

public final class FragmentsStack {
    private final SparseArray<Fragment> mFragmentsStack;

    public FragmentsStack() {
        mFragmentsStack = new SparseArray<>();
    }

    public void putFragmentToStack(final int position, final Fragment fragment) {
        mFragmentsStack.put(position, fragment);
    }

    public void removeFragmentFromStack(final int position) {
        if (position >= 0) {
            mFragmentsStack.remove(position);
        }
    }

    /**
     * The fragment is found by identity, not equals. If it is absent the position is -1, which the
     * guard in the position overload ignores.
     */
    public void removeFragmentFromStack(final Fragment fragment) {
        final int pos = getFragmentStackPosition(fragment);
        removeFragmentFromStack(pos);
    }

    /**
     * Returns null for a position that holds nothing.
     */
    public Fragment getFragmentAtPosition(final int position) {
        return mFragmentsStack.get(position);
    }

    /**
     * Counts stored entries, which can differ from the highest position when keys have gaps.
     */
    public int getFragmentsStackSize() {
        return mFragmentsStack.size();
    }

    private int getFragmentStackPosition(final Fragment fragment) {
        int stackKey = -1;
        for (int i = 0; i < mFragmentsStack.size(); i++) {
            final Fragment stackFragment = mFragmentsStack.valueAt(i);
            if (stackFragment == fragment) {
                stackKey = mFragmentsStack.keyAt(i);
                break;
            }
        }
        return stackKey;
    }
}
