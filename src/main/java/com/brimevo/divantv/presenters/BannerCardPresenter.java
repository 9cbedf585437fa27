/*
 * Concrete card presenter that builds a BannerCardView from the context stored in the base class
 * and hands each bound Movie to the view's updateUi; unbinding keeps the base class's empty hook.
 */
package com.brimevo.divantv.presenters;

import android.content.Context;

import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.presenters.views.BannerCardView;

public class BannerCardPresenter extends AbstractCardPresenter<BannerCardView> {
    public BannerCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected BannerCardView onCreateView() {
        return new BannerCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Movie movie, BannerCardView bannerCardView) {
        bannerCardView.updateUi(movie);
    }
}
