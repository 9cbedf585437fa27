/*
 * Reports through a callback which item newly comes into view while a RecyclerView scrolls
 * horizontally. On each onScrolled call it reads the first and last visible positions from the
 * LinearLayoutManager. Positive dx reports a changed last position; any other dx reports a changed
 * first position. The stored positions update on every call, even while setEnable has turned
 * reporting off, so turning it back on compares against current positions rather than stale ones.
 */
package ru.valvonex.tools;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VisibleItemHorizontalScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLayoutManager;
    /**
     * The -1 start means the first onScrolled call reports whatever position is visible, unless
     * the layout manager also returns -1 for an empty list.
     */
    private int mFirstVisibleItemPosition = -1;
    private int mLastVisibleItemPosition = -1;
    private boolean mIsEnable;
    private final VisibleItemListener mVisibleItemListener;

    public VisibleItemHorizontalScrollListener(@NonNull LinearLayoutManager layoutManager, @NonNull final VisibleItemListener visibleItemListener) {
        mLayoutManager = layoutManager;
        mVisibleItemListener = visibleItemListener;
        mIsEnable = true;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        final int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        if (mIsEnable) {
            if (dx > 0) {
                if (mLastVisibleItemPosition != lastVisibleItemPosition) {
                    mVisibleItemListener.newVisibleItem(lastVisibleItemPosition);
                }
            } else {
                // A dx of zero lands here too, as in the call RecyclerView makes after a layout
                // pass, so a changed first position is reported then.
                if (mFirstVisibleItemPosition != firstVisibleItemPosition) {
                    mVisibleItemListener.newVisibleItem(firstVisibleItemPosition);
                }
            }
        }
        mFirstVisibleItemPosition = firstVisibleItemPosition;
        mLastVisibleItemPosition = lastVisibleItemPosition;
    }

    public void setEnable(final boolean isEnable) {
        mIsEnable = isEnable;
    }

    public interface VisibleItemListener {
        void newVisibleItem(int pos);
    }
}
