/*
 * A Movie that carries only a start time. compareTo puts it ahead of items from the same day, and
 * getActions always returns an empty array, never null.
 */
package com.brimevo.divantv.models;

import androidx.leanback.widget.MultiActionsProvider;

public class MovieSeparator extends Movie {

    public static final long LOAD_NEXT = Long.MAX_VALUE;
    public static final long LOAD_PREV = 1;
    public static final long DUMMY_EL = 0;

    public MovieSeparator(long startTs) {
        this.setStartTs(startTs);
    }

    @Override
    public MultiActionsProvider.MultiAction[] getActions() {
        return new MultiActionsProvider.MultiAction[0];
    }
}
