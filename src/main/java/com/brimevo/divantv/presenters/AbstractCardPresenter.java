/*
 * Adapts the untyped Leanback Presenter callbacks to a typed card view. Subclasses build a card in
 * onCreateView and fill it from a Movie in their own onBindViewHolder. The final overrides only
 * wrap the new view in a holder and unwrap it again on bind and unbind. Unbinding does nothing
 * unless a subclass overrides the typed hook.
 */
package com.brimevo.divantv.presenters;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.brimevo.divantv.models.Movie;

/**
 * Base presenter that creates card views on demand and binds Movie items to them.
 */
public abstract class AbstractCardPresenter<T extends BaseCardView> extends Presenter {
    private static final String TAG = "AbstractCardPresenter";

    private final Context mContext;

    public AbstractCardPresenter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        T cardView = onCreateView();

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object movie) {
        // Unchecked casts: a bound item that is not a Movie throws ClassCastException here, and
        // the holder's view must be the T built by onCreateView.
        onBindViewHolder((Movie) movie, (T) viewHolder.view);
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        onUnbindViewHolder((T) viewHolder.view);
    }

    protected abstract T onCreateView();

    public abstract void onBindViewHolder(Movie movie, T cardView);
    public void onUnbindViewHolder(T cardView) {}
}
