/*
 * A TwoWayScrollParentRecyclerView that ignores its descendants' requests to block interception.
 * Those requests are neither stored here nor forwarded, so enclosing scroll containers keep
 * applying their own slop rules.
 */
package ru.valvonex.tools.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

public class TwoWayScrollChildRecyclerView extends TwoWayScrollParentRecyclerView{

    public TwoWayScrollChildRecyclerView(Context context) {
        this(context, null);
    }

    public TwoWayScrollChildRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoWayScrollChildRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Without the super call the flag is never recorded or passed up the parent chain.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // do nothing
    }
}
