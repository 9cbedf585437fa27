/*
 * ViewPager that appears to loop by giving the framework a wrapper adapter that reports 1000 times
 * the real page count and starts in the middle. The public item getters and setters, getAdapter
 * and the outer page-change listener all use real positions. The wrapper converts with
 * toRealPosition (modulo the real count) and toFakePosition (offset from the middle page). init
 * installs one internal listener on super that converts positions and forwards them to the
 * caller's listener. With caching on, page views are pooled in destroyItem and handed back to the
 * inner adapter for reuse.
 */
package ru.valvonex.tools.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@Deprecated
public class LoopViewPager extends ViewPager {

    /**
     * The wrapper handed to super; null when no adapter is set.
     */
    private LoopPagerAdapterWrapper mAdapter;
    /**
     * Set by callers through setOnPageChangeListener; it receives only real positions.
     */
    private OnPageChangeListener mOuterPageChangeListener;
    /**
     * When true, removed page views are kept in the wrapper's pool and rebound instead of having
     * the inner adapter create new ones.
     */
    private boolean doCaching = false;

    /**
     * Holder for one pooled page object.
     */
    private static class RecycledView {

        public final Object mObject;

        public RecycledView(final Object obj) {
            mObject = obj;
        }
    }

    private final OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

        // Last real position reported; -1 ensures the first selection is always forwarded, and
        // later repeats of the same real page, such as after the jump in notifyDataSetChanged, are
        // not.
        private float mPreviousPosition = -1f;

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            // Scroll events are forwarded only when pages exist and the position lies inside the
            // valid window around the middle.
            if (mAdapter != null && mAdapter.getCount() > 0 && mAdapter.isValidPosition(position)) {
                final int realPosition = mAdapter.toRealPosition(position);
                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageSelected(final int position) {
            if (mAdapter != null && mAdapter.isValidPosition(position)) {
                final int realPosition = mAdapter.toRealPosition(position);
                if (mPreviousPosition != realPosition) {
                    mPreviousPosition = realPosition;
                    if (mOuterPageChangeListener != null) {
                        mOuterPageChangeListener.onPageSelected(realPosition);
                    }
                }
            }
        }
    };

    public LoopViewPager(final Context context) {
        super(context);
        init();
    }

    public LoopViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Calls super's setter, because this class's override only stores the outer listener and
        // would never install the internal one.
        super.setOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter != null) {
            // Each call builds a new wrapper that registers itself as an observer on the given
            // adapter.
            mAdapter = new LoopPagerAdapterWrapper(adapter);
        } else {
            mAdapter = null;
        }
        super.setAdapter(mAdapter);
        if (mAdapter != null) {
            // Jumps without animation to the middle page. With 3 real pages the count is 3000, the
            // middle is 1500, and 1500 % 3 = 0, so real page 0 shows first.
            setInnerCurrentItem(mAdapter.getFakeFirstPage());
        }
    }

    public void setCaching(boolean caching) {
        doCaching = caching;
    }

    public int getCurrentItem() {
        // Returns the real index; 0 when no adapter is set.
        return mAdapter == null ? 0 : mAdapter.toRealPosition(super.getCurrentItem());
    }

    private void setInnerCurrentItem(int item) {
        // Takes a looped position and moves without animation, bypassing the real-to-looped
        // mapping in setCurrentItem.
        super.setCurrentItem(item, false);
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter != null) {
            // A real index becomes middle + item: with 3 pages, item 2 becomes 1502. Without an
            // adapter the call does nothing.
            item = mAdapter.toFakePosition(item);
            super.setCurrentItem(item, smoothScroll);
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter != null ? mAdapter.getRealAdapter() : mAdapter;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOuterPageChangeListener = listener;
    }

    public void scrollToNext() {
        if (mAdapter != null) {
            final int nextPos = getCurrentItem() + 1;
            // getCount here is the wrapper's looped count, so the check passes for any real index.
            // With 3 pages, from real page 2 the target is 3 < 3000, which maps to position 1503,
            // real page 0.
            final int realCount = mAdapter.getCount();
            if (nextPos < realCount) {
                setCurrentItem(nextPos, true);
            }
        }
    }

    public void scrollToPrevious() {
        final int scrollPosition = super.getCurrentItem();
        final int currentItem = getCurrentItem();
        final int nextItem = scrollPosition - 1;
        // Compares the looped position, which near the middle is far above 0. From real page 0
        // with 3 pages the target is -1, position 1499, and 1499 % 3 shows real page 2.
        if (nextItem > 0) {
            setCurrentItem(currentItem - 1, true);
        }
    }

    /**
     * Adapter given to ViewPager; it repeats the inner adapter's pages and forwards page creation,
     * removal and state calls to it with real positions.
     */
    private class LoopPagerAdapterWrapper extends PagerAdapter {

        /**
         * Each real page repeats 1000 times, so the middle page is realCount * 500.
         */
        private static final int LOOPS_COUNT = 1000;
        /**
         * Positions at least 10000 from the middle are out of range: instantiateItem returns null
         * for them, and destroyItem and the page listener ignore them. With 20 or more real pages,
         * the looped positions at both ends fall outside this window.
         */
        private static final int VALID_POS_THRESHOLD = 10000;

        private final PagerAdapter mInnerAdapter;
        /**
         * Pool filled by destroyItem when caching and by instantiateItem for out-of-range
         * positions, and drained by instantiateItem.
         */
        private final Queue<RecycledView> mViewPool = new ConcurrentLinkedQueue<>();

        /**
         * Relays changes in the inner adapter to this wrapper's notifyDataSetChanged.
         */
        private final DataSetObserver mDataSetObserver = new DataSetObserver() {

            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        private LoopPagerAdapterWrapper(final PagerAdapter adapter) {
            mInnerAdapter = adapter;
            mInnerAdapter.registerDataSetObserver(mDataSetObserver);
        }

        @Override
        public int getCount() {
            // An empty inner adapter gives a count of 0.
            return getRealCount() * LOOPS_COUNT;
        }

        /**
         * After notifying, jumps to middle + current real index, so the same real page stays shown
         * at a position far from both ends. Skipped when the inner adapter is empty.
         */
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            final int realCount = getRealCount();
            if (realCount > 0) {
                final int fakeStartPosition = getFakeFirstPage();
                final int currentPos = getCurrentItem();
                LoopViewPager.this.setInnerCurrentItem(fakeStartPosition + currentPos);
            }
        }

        private PagerAdapter getRealAdapter() {
            return mInnerAdapter;
        }

        private int getRealCount() {
            return mInnerAdapter.getCount();
        }

        private int getFakeFirstPage() {
            // Half of the looped count. LOOPS_COUNT is even, so the result is a multiple of the
            // real count and maps to real page 0.
            final int realCount = getCount();
            return realCount / 2;
        }

        private int toFakePosition(final int item) {
            final int position;
            final int fakeFirstPage = getFakeFirstPage();
            position = fakeFirstPage + item;
            return position;
        }

        /**
         * With 3 pages, position 1502 gives 2. With an empty inner adapter the modulo is skipped
         * to avoid division by zero.
         */
        public int toRealPosition(int position) {
            final int realCount = getRealCount();
            if (realCount > 0) {
                position = position % realCount;
            }
            return position < 0 ? position + (realCount - 1) : position;
        }

        private boolean isValidPosition(final int position) {
            final int fakeFirstPage = getFakeFirstPage();
            final int dif = fakeFirstPage - position;
            // Valid when the distance from the middle, in either direction, is strictly below
            // 10000.
            return -VALID_POS_THRESHOLD < dif && dif < VALID_POS_THRESHOLD;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For a valid position the inner adapter is called twice: first through the ViewGroup
            // overload to create the page, which the cast requires to be a View, then through the
            // View overload with the page itself as the argument.
            final int realPosition = toRealPosition(position);
            if (isValidPosition(position)) {
                if (doCaching) {
                    final RecycledView recycledViewHolder = mViewPool.poll();
                    // A pooled view is added to the container and rebound by the inner adapter for
                    // realPosition; the inner adapter's result becomes the page object.
                    if (recycledViewHolder != null) {
                        final View view = (View) recycledViewHolder.mObject;
                        container.addView(view);
                        return mInnerAdapter.instantiateItem(view, realPosition);
                    }
                }
                final View view = (View) mInnerAdapter.instantiateItem(container, realPosition);
                container.addView(view);
                mInnerAdapter.instantiateItem(view, realPosition);
                return view;
            } else {
                // For an out-of-range position nothing is shown. When caching, the inner adapter
                // builds a view for real page 0 that goes into the pool without being added to the
                // container.
                if (doCaching) {
                    final View view = (View) mInnerAdapter.instantiateItem(container, 0);
                    final RecycledView recycledViewHolder = new RecycledView(view);
                    mViewPool.add(recycledViewHolder);
                }
                return null;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Out-of-range positions and null page objects, as returned for them, are skipped.
            if (isValidPosition(position)) {
                final int realPosition = toRealPosition(position);
                if (object != null) {
                    // When caching, this method removes the view itself and passes the inner
                    // adapter the view and a null object before pooling it; otherwise the inner
                    // adapter gets the usual call.
                    if (doCaching) {
                        final View view = (View) object;
                        container.removeView(view);
                        mInnerAdapter.destroyItem(view, realPosition, null);
                        final RecycledView recycledViewHolder = new RecycledView(object);
                        mViewPool.add(recycledViewHolder);
                    } else {
                        mInnerAdapter.destroyItem(container, realPosition, object);
                    }
                }
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // This and the following methods pass the call unchanged to the inner adapter.
            mInnerAdapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mInnerAdapter.isViewFromObject(view, object);
        }

        @Override
        public void restoreState(Parcelable bundle, ClassLoader classLoader) {
            mInnerAdapter.restoreState(bundle, classLoader);
        }

        @Override
        public Parcelable saveState() {
            return mInnerAdapter.saveState();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mInnerAdapter.startUpdate(container);
        }

    }

}
