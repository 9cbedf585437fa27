/*
 * Moves a slider row's selection one item forward, wrapping from the last item back to the first,
 * and keeps the presenter's selected position in step. Each constructor fills either the
 * RecyclerView or the row view holder, and run tries both paths; only the one whose fields are set
 * does anything. It then clears all references, so the runnable acts once and holds no views
 * afterward.
 */
package com.brimevo.divantv.etc;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevo.divantv.presenters.SliderRowPresenter;

public final class SliderPageChangeRunnable implements  Runnable {

    /**
     * Only one of view and holder is set by each constructor; the other stays null.
     */
    private RecyclerView view;
    private RowPresenter.ViewHolder holder;
    private SliderRowPresenter presenter;

    public SliderPageChangeRunnable (RecyclerView view, SliderRowPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    public SliderPageChangeRunnable (RowPresenter.ViewHolder holder, SliderRowPresenter presenter) {
        this.presenter = presenter;
        this.holder = holder;
    }

    public void start() {
        // When built from a holder, view is null, so this path does nothing.
        if(view == null || presenter == null) return;

        int selectedPosition = presenter.getSelectedPosition();


        int nextPosition = selectedPosition + 1;

        if(view.getAdapter() == null) return;

        // Wraps past the end; with 5 items and position 4 selected, next is 5, which exceeds 4, so
        // it becomes 0.
        if(nextPosition > view.getAdapter().getItemCount() - 1) {
            nextPosition = 0;

        }

        ((HorizontalGridView) view).setSelectedPositionSmooth(nextPosition);
        // Records the new position in the presenter so the next run advances from it.
        presenter.setSelected(nextPosition);
        presenter.scrollToNext(view);
    }

    public void startHolder() {
        if(holder == null || presenter == null) return;

        // Assumes a ListRowPresenter holder; any other holder type throws ClassCastException.
        ListRowPresenter.ViewHolder holder1 = (ListRowPresenter.ViewHolder) holder;
        int selectedPosition = presenter.getSelectedPosition();
        int nextPosition = selectedPosition + 1;

        if(holder1.getGridView().getAdapter() == null) return;

        if(nextPosition > holder1.getGridView().getAdapter().getItemCount() - 1) {
            nextPosition = 0;

        }

        ((HorizontalGridView) holder1.getGridView()).setSelectedPositionSmooth(nextPosition);
        presenter.setSelected(nextPosition);
        presenter.scrollToNext(holder1.getGridView());
    }

    public void clear() {
        view = null;
        presenter = null;
        holder = null;
    }

    @Override
    public void run() {
        start();
        startHolder();
        // Runs last, so a second run returns early at both null checks.
        clear();
    }
}
