/*
 * Reads both colours from the activity's resources once, in the constructor, and passes the
 * details presenter straight to the base row presenter.
 */
package com.brimevo.divantv.presenters;

import android.app.Activity;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.Presenter;

import com.brimevo.divantv.R;

/**
 * Details overview row in the app's colours: the same frame and actions backgrounds as the
 * archive program details.
 */
public class CustomFullWidthDetailsOverviewRowPresenter extends FullWidthDetailsOverviewRowPresenter {

    public CustomFullWidthDetailsOverviewRowPresenter(Presenter detailsPresenter, Activity activity) {
        super(detailsPresenter);
        // The frame behind the whole row uses settings_text_bg, and the actions strip below it
        // uses epg_separator.
        setBackgroundColor(activity.getResources().getColor(R.color.settings_text_bg));
        setActionsBackgroundColor(activity.getResources().getColor(R.color.epg_separator));
    }
}
