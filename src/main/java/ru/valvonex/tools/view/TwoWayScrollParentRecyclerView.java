/*
 * A RecyclerView that intercepts a touch only after the tracked pointer has moved past the slop
 * along an axis the layout manager can scroll. DOWN and POINTER_DOWN store that pointer and its
 * start point. MOVE compares the offsets against the slop and axis rules, and every other action
 * goes straight to RecyclerView. It also refuses to hand downward focus moves to its children.
 */
package ru.valvonex.tools.view;

import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * RecyclerView перехватывает touch event, начиная скролл только по своей оси.
 * Данный класс перехватывает событие только при достаточном смещении вдоль оси, по которой
 * возможна прокрутка.
 *
 * В случае если есть хотя бы один дочерный ViewGroup для данного RecyclerView, то его
 * следует создавать на основе {@link TwoWayScrollChildRecyclerView}
 */
public class TwoWayScrollParentRecyclerView extends RecyclerView {

    private static final int INVALID_POINTER = -1;
    /**
     * Added before each int cast, so a non-negative coordinate rounds to the nearest pixel, for
     * example 10.6 becomes 11 and 10.4 becomes 10.
     */
    private static final float SCROLL_THRESHOLD = 0.5f;

    /**
     * Kept in step with the constant passed to setScrollingTouchSlop, starting from the scaled
     * default.
     */
    private int mTouchSlop;
    /**
     * Pointer whose start point is recorded. It stays INVALID_POINTER until the first DOWN.
     */
    private int mScrollPointerId = INVALID_POINTER;
    private int mInitialTouchX;
    private int mInitialTouchY;

    public TwoWayScrollParentRecyclerView(Context context) {
        this(context, null);
    }

    public TwoWayScrollParentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoWayScrollParentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        // Any constant other than the two handled leaves mTouchSlop unchanged, though the super
        // call has already run.
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;

            default:
                break;

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each new pointer replaces the tracked one and its start point, so the latest
                // finger decides the gesture. Super is still called so RecyclerView records its
                // own state.
                mScrollPointerId = MotionEventCompat.getPointerId(e, 0);
                mInitialTouchX = (int) (e.getX() + SCROLL_THRESHOLD);
                mInitialTouchY = (int) (e.getY() + SCROLL_THRESHOLD);
                return super.onInterceptTouchEvent(e);

            case MotionEventCompat.ACTION_POINTER_DOWN:
                mScrollPointerId = MotionEventCompat.getPointerId(e, actionIndex);
                mInitialTouchX = (int) (MotionEventCompat.getX(e, actionIndex) + SCROLL_THRESHOLD);
                mInitialTouchY = (int) (MotionEventCompat.getY(e, actionIndex) + SCROLL_THRESHOLD);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_MOVE: {
                // The tracked pointer is not in this event, so the move is not intercepted.
                final int index = MotionEventCompat.findPointerIndex(e, mScrollPointerId);
                if( index < 0 ) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(e, index) + SCROLL_THRESHOLD);
                final int y = (int) (MotionEventCompat.getY(e, index) + SCROLL_THRESHOLD);

                // Once RecyclerView is already dragging, the checks are skipped and super keeps
                // the gesture.
                if(getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    boolean startScroll = false;
                    // A layout manager must be set before a move reaches this point.
                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();

                    // Example with only horizontal scrolling and slop 8: dx=10, dy=12 passes the
                    // slop, but |dx| < |dy|, so there is no intercept. If both axes scroll,
                    // passing the slop is enough.
                    if (canScrollHorizontally && Math.abs(dx) > mTouchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }

                    // With only vertical scrolling, |dy| must be at least twice |dx|. For example
                    // dy=20, dx=12 fails because 20 < 24, so diagonal motion is left to children.
                    if (canScrollVertically && Math.abs(dy) > mTouchSlop && (Math.abs(dy) >= Math.abs(dx) * 2 || canScrollHorizontally)) {
                        startScroll = true;
                    }

                    if (startScroll) {
                        return super.onInterceptTouchEvent(e);
                    }

                    // Returning false here leaves the move to children without calling
                    // RecyclerView's intercept logic.
                    return false;
                }

            } return super.onInterceptTouchEvent(e);
        }

        // UP, CANCEL, POINTER_UP and any other action go straight to RecyclerView. The tracked
        // pointer is not reset here.
        return super.onInterceptTouchEvent(e);
    }


    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        //при перемещении фокуса вниз не передаём его дочерним View
        if (direction == FOCUS_DOWN) {
            // Downward focus search stops here; other directions use the default descendant
            // search.
            return false;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}
