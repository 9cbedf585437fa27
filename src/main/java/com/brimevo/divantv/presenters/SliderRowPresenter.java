/*
 * Runs a leanback list row as an auto-advancing slider. A single Handler posts a
 * SliderPageChangeRunnable ten seconds after the row is attached, expanded or scrolled; each new
 * schedule cancels the previous one, and detaching cancels it. A scroll listener records the
 * grid's selected position, which is exposed through getSelectedPosition and setSelected. Rows
 * whose first item is a banner also start a separate runnable after six seconds.
 */
package com.brimevo.divantv.presenters;

import android.os.Handler;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ListRowView;
import androidx.leanback.widget.RowPresenter;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.brimevo.divantv.CustomListRow;
import com.brimevo.divantv.etc.SliderPageChangeRunnable;
import com.brimevo.divantv.models.Movie;

import java.util.List;

public class SliderRowPresenter extends ListRowPresenter {

    /**
     * Delay before the next page change, in milliseconds: 10000 ms is ten seconds.
     */
    private final static int PAGE_CHANGE_INTERVAL = 10000;

    private int selectedPosition = 0;
    /**
     * Created on the first scrollToNext and shared by every row this presenter handles, so
     * stopScroll cancels pending changes for all of them.
     */
    private Handler handler;
    private final RecyclerView.OnScrollListener scrollListener = new ScrollListener();

    public SliderRowPresenter() {
        super(FocusHighlight.ZOOM_FACTOR_MEDIUM);
        setSyncActivatePolicy(SYNC_ACTIVATED_CUSTOM);
        enableChildRoundedCorners(false);
    }

    protected void initializeRowViewHolder(ViewHolder vh) {
        super.initializeRowViewHolder(vh);

        final ViewHolder rowViewHolder = (ViewHolder) getRowViewHolder(vh);
        if (rowViewHolder != null) {
            final HorizontalGridView horizontalGridView = rowViewHolder.getGridView();
            // Removing the listener first keeps it from being added twice when the same grid is
            // initialized again.
            horizontalGridView.removeOnScrollListener(scrollListener);
            horizontalGridView.addOnScrollListener(scrollListener);
        }
    }

    protected void onRowViewDetachedFromWindow(ViewHolder vh) {
        super.onRowViewDetachedFromWindow(vh);
        stopScroll();
    }

    protected void onRowViewExpanded(ViewHolder vh, boolean expanded) {
        super.onRowViewExpanded(vh, expanded);

        final ViewHolder rowViewHolder = (ViewHolder) getRowViewHolder(vh);
        if (rowViewHolder != null) {
            scrollToNext(rowViewHolder.getGridView());
        }
    }

    protected void onRowViewSelected(ViewHolder vh, boolean selected) {
        super.onRowViewSelected(vh, selected);

        if (vh.getHeaderViewHolder() != null) {
            if (vh.getHeaderViewHolder().view != null) {
                // The header of a selected row is hidden, so the slider shows only its items.
                vh.getHeaderViewHolder().view.setVisibility(View.GONE);
            }
        }
    }

    protected void onRowViewAttachedToWindow(ViewHolder vh) {
        super.onRowViewAttachedToWindow(vh);

        final HorizontalGridView horizontalGridView = ((ListRowView) vh.view).getGridView();
        scrollToNext(horizontalGridView);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void scrollToNext(RecyclerView recyclerView) {
        if (handler == null) {
            handler = new Handler();
        }
        stopScroll();

        // stopScroll above cancels every message on the handler, so only this newest page change
        // stays pending.
        handler.postDelayed(new SliderPageChangeRunnable(recyclerView, this), PAGE_CHANGE_INTERVAL);
    }

    public void stopScroll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);

        CustomListRow listRow = (CustomListRow) item;
        List<Movie> movies = listRow.getMovies();
        if (!movies.isEmpty()) {
            if (movies.get(0).getType() == Movie.Type.BANNERS) {
                final ListRowPresenter.ViewHolder viewHolder = (ListRowPresenter.ViewHolder) holder;
                // Uses its own Handler, not the field, so stopScroll does not cancel this
                // six-second start.
                new Handler().postDelayed(()-> {
                    SliderPageChangeRunnable sliderPageChangeRunnable=new SliderPageChangeRunnable(holder,this);
                    sliderPageChangeRunnable.startHolder();
                }, 6000);
            }
        }
    }

    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Every scroll state change, including one caused by the slider itself, stores the
            // grid's selected position and restarts the ten-second wait.
            selectedPosition = ((HorizontalGridView) recyclerView).getSelectedPosition();
            scrollToNext(recyclerView);
        }
    }
}
