/*
 * Implements a Leanback title bar that shows either a badge image or a title text, plus two text
 * buttons, sort and filter, that start fully transparent until animateFadeIn reveals them.
 * Leanback reaches the view through the CustomTitleViewAdapter returned by getTitleViewAdapter,
 * which forwards badge, title and visibility calls to the view's own methods. Clicks on the two
 * buttons go to an OnActionSelected listener set by the host. Key handling keeps D-pad focus
 * inside the button pair: left and right move between them, up is swallowed, and focus arriving
 * from below lands on sort.
 */
package com.brimevo.divantv.fragments.dvr.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.SearchOrbView;
import androidx.leanback.widget.TitleViewAdapter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevo.divantv.R;

public class FilterDayTitleView extends RelativeLayout implements TitleViewAdapter.Provider, View.OnClickListener, View.OnKeyListener {

    /**
     * Set only by the two- and three-argument constructors, which also inflate the layout; the
     * Context-only constructor leaves this and the view fields null.
     */
    private TitleViewAdapter mTitleViewAdapter;
    private ImageView badgeView;
    private TextView titleView;
    private TextView sort;
    private TextView filter;

    /**
     * Stays null until setListener is called; until then button clicks are ignored.
     */
    private OnActionSelected listener;

    /**
     * A null drawable makes updateBadgeVisibility fall back to showing the title text instead.
     */
    public void setBadgeDrawable(Drawable drawable) {
        badgeView.setImageDrawable(drawable);
        updateBadgeVisibility();
    }

    public FilterDayTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.browseTitleViewStyle);
    }

    public FilterDayTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleViewAdapter = new FilterDayTitleView.CustomTitleViewAdapter();
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, so the lookups below search inside it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_filter_sort_title, this);
        badgeView = (ImageView) rootView.findViewById(R.id.title_badge);
        titleView = (TextView) rootView.findViewById(R.id.title_text);
        sort = (TextView) rootView.findViewById(R.id.sort);
        filter = (TextView) rootView.findViewById(R.id.filter);
        // The same listeners serve both buttons; onKey and onClick tell them apart by view id.
        sort.setOnKeyListener(this);
        filter.setOnKeyListener(this);
        sort.setOnClickListener(this);
        filter.setOnClickListener(this);
        // Zero alpha only hides the buttons; they can still take focus and clicks before
        // animateFadeIn runs.
        filter.setAlpha(0f);
        sort.setAlpha(0f);

        // Turning clipping off lets children draw outside this view's bounds and padding.
        setClipToPadding(false);
        setClipChildren(false);

    }

    public Drawable getBadgeDrawable() {
        return badgeView.getDrawable();
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        updateBadgeVisibility();
    }

    /**
     * Badge and title are mutually exclusive: a non-null badge drawable always hides the title
     * text.
     */
    private void updateBadgeVisibility() {
        if (badgeView.getDrawable() != null) {
            badgeView.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
        }
    }

    /**
     * Only the BRANDING_VIEW_VISIBLE bit of the flags is checked; when it is clear both badge and
     * title are hidden, and the sort and filter buttons are left untouched.
     */
    private void updateComponentsVisibility(int flags) {
        if ((flags & TitleViewAdapter.BRANDING_VIEW_VISIBLE) == TitleViewAdapter.BRANDING_VIEW_VISIBLE) {
            updateBadgeVisibility();

        } else {
            badgeView.setVisibility(GONE);
            titleView.setVisibility(GONE);

        }
    }

    public FilterDayTitleView(Context context) {
        super(context);
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return mTitleViewAdapter;
    }

    /**
     * Thin bridge for Leanback: every branding call is forwarded to the enclosing view, so state
     * lives only in the view's widgets.
     */
    class CustomTitleViewAdapter extends TitleViewAdapter {

        @Override
        public Drawable getBadgeDrawable() {
            return FilterDayTitleView.this.getBadgeDrawable();
        }

        @Override
        public CharSequence getTitle() {
            return FilterDayTitleView.this.getTitle();
        }

        @Override
        public void setBadgeDrawable(Drawable drawable) {
            FilterDayTitleView.this.setBadgeDrawable(drawable);
        }

        @Override
        public void setTitle(CharSequence title) {
            FilterDayTitleView.this.setTitle(title);
        }

        @Override
        public void updateComponentsVisibility(int flags) {
            FilterDayTitleView.this.updateComponentsVisibility(flags);
        }

        /**
         * No search affordance is offered: both getters return null and the three setters below
         * ignore their arguments.
         */
        @Override
        public View getSearchAffordanceView() {
            return null;
        }

        @Override
        public SearchOrbView.Colors getSearchAffordanceColors() {
            return null;
        }

        @Override
        public void setOnSearchClickedListener(OnClickListener listener) {

        }

        @Override
        public void setSearchAffordanceColors(SearchOrbView.Colors colors) {

        }

        @Override
        public void setAnimationEnabled(boolean enabled) {

        }

    }

    @Override
    public void onClick(View v) {
        // With no listener set the click is dropped.
        if (listener != null)
            switch (v.getId()) {
                case R.id.sort:
                    listener.onFilterClick();
                    break;
                case R.id.filter:
                    listener.onSortClick();
                    break;

            }
    }




    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Consumes every left or right event that is not ACTION_DOWN, so only the down event moves
        // focus; pressing left on filter moves focus to sort on the down event and the matching up
        // event ends here.
        if (event.getAction() != KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
            return true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                switch (v.getId()) {
                    case R.id.filter:
                        sort.requestFocus();
                        return true;
                    case R.id.sort:
                        // Left on sort is consumed so focus cannot leave the button pair on that
                        // side.
                        return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                switch (v.getId()) {
                    // Right on filter is not matched here, so it falls through to false and
                    // default focus handling.
                    case R.id.sort:
                        filter.requestFocus();
                        return true;
                }
                break;
            // Up is consumed on both buttons, so focus never moves above this view.
            case KeyEvent.KEYCODE_DPAD_UP:
                return true;
        }

        // Down and all other keys go to the default focus search.
        return false;
    }

    /**
     * Replaces the filter button's text with a fixed literal.
     */
    public void setFilters() {
        filter.setText("Next Day");
    }

    public void setListener(OnActionSelected listener) {
        this.listener = listener;
    }

    /**
     * Focus entering while moving up always lands on sort; every other direction uses the normal
     * descendant search.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        switch (direction) {
            case FOCUS_UP:
                sort.requestFocus();
                return true;
            default:
                return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
    }

    /**
     * True only when both buttons have alpha above zero, which holds from the first frame of
     * animateFadeIn onward.
     */
    public boolean isButtonsVisible() {
        return filter.getAlpha() > 0 && sort.getAlpha() > 0;
    }

    /**
     * Both buttons fade linearly from their current alpha to fully opaque over 500 ms.
     */
    public void animateFadeIn() {
        filter.animate().alpha(1f).setInterpolator(new LinearInterpolator()).setDuration(500).start();
        sort.animate().alpha(1f).setInterpolator(new LinearInterpolator()).setDuration(500).start();
    }

    /**
     * Requires layout params of type MarginLayoutParams, so call this only after the view has been
     * given layout params by its parent.
     */
    public void setStartPadding(int offset) {
        ((MarginLayoutParams)getLayoutParams()).leftMargin = offset;
    }

    public interface OnActionSelected {
        void onSortClick();
        void onFilterClick();
    }
}
