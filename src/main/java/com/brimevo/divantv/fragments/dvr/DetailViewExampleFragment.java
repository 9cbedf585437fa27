/*
 * Shows a details screen for one recorded program that the launching intent carries under the
 * "DVR" key, built on the leanback details fragment. onCreate reads the program, starts a blurred
 * background load with Picasso and builds one details row. That row gets its poster from Glide and
 * its actions: play, a watch-later toggle, and buy when the program is locked. It then requests
 * the watch-later id list to set the toggle's label. The program's favorite flag is shared state,
 * changed by request answers and by UpdateFavorite bus events, and setActionText turns it into the
 * label.
 */
package com.brimevo.divantv.fragments.dvr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.DetailsFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.AuthActivity;
import com.brimevo.divantv.api.dvr.AddDvrWatchLater;
import com.brimevo.divantv.api.dvr.FromWatchLaterDvr;
import com.brimevo.divantv.api.retrofit.RetrofitApi;
import com.brimevo.divantv.api.retrofit.mappers.PlansMapper;
import com.brimevo.divantv.etc.CenterCrop;
import com.brimevo.divantv.etc.FastBlur;
import com.brimevo.divantv.etc.NextActivity;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.otto.events.UpdateFavorite;
import com.brimevo.divantv.presenters.DetailsDescriptionPresenterDVR;
import com.brimevo.divantv.strategies.BuyMovie;
import com.brimevo.divantv.videoplayer.test_new.PlaybackActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class DetailViewExampleFragment extends DetailsFragment implements OnItemViewClickedListener, OnItemViewSelectedListener {

    private static final String TAG = DetailViewExampleFragment.class.getSimpleName();

    /**
     * Filled by the Dagger injector called in onCreate and handed to the purchase flow when buy is
     * clicked.
     */
    @Inject
    PlansMapper plansMapper;

    /**
     * Poster size, used as pixels for the Glide target in setupUi and as dp values in
     * DetailsRowBuilderTask.
     */
    private static final int DETAIL_THUMB_WIDTH = 380;
    private static final int DETAIL_THUMB_HEIGHT = 274;
    public static final String EXTRA_CARD = "card";

    public static final String TRANSITION_NAME = "t_for_transition";

    /**
     * Ids given to the actions and compared in onItemClicked to choose a branch, so each must
     * differ from the others.
     */
    private static final long ACTION_WATCH = 1;
    private static final long ACTION_WATCHLATER = 2;
    private static final long ACTION_RELATED = 3;
    private static final long ACTION_BUY = 5;

    /**
     * One-element list holding the selected program, sent to playback under the Channels extra.
     */
    private ArrayList<Movie> movies = new ArrayList<>();

    private ArrayObjectAdapter actionAdapter;

    private DetailsRowBuilderTask mDetailsRowBuilderTask;
    private ArrayObjectAdapter mAdapter;
    private ClassPresenterSelector mPresenterSelector;
    private Movie mSelectedMovie;

    private BackgroundManager mBackgroundManager;
    private DisplayMetrics mMetrics;
    private Drawable mDefaultBackground;
    private Target mtarget;

    private ArrayObjectAdapter mRowsAdapter;

    private Action mActionRelated;
    /**
     * Makes sure concurrent authorization failures open the login screen only once; onResume
     * clears it so a later failure can open it again.
     */
    private boolean key = false;
    /**
     * Last blurred background, kept so onResume can put it back.
     */
    private BitmapDrawable drawImage;

    private DetailsOverviewRow detailsOverview;
    /**
     * Position of the watch-later action in actionAdapter: 1 when the play action comes before it,
     * otherwise 0.
     */
    private int watchLaterIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events reach the fragment only
        // between the two.
        App.getBus().register(this);
        ((App) getActivity().getApplication()).getDaggerInjector().inject(this);
        // Every step below dereferences mSelectedMovie without a check, so the intent must carry
        // the program.
        mSelectedMovie = (Movie) getActivity().getIntent().getSerializableExtra("DVR");
        movies.add(mSelectedMovie);
        // The background manager must be attached before setBackgroundImage or clearDrawable use
        // it.
        prepareBackgroundManager();
        mBackgroundManager.clearDrawable();
        setBackgroundImage();
        // setupUi creates actionAdapter before the watch-later request is sent, so the callback's
        // setActionText always finds the adapter.
        setupUi();
        // The instance survives configuration changes, so onCreate and its requests are not
        // repeated.
        setRetainInstance(true);
        RetrofitApi.getInstance().getEgpWatchLater(
                integers -> {
                    // The callback gets the ids of watch-later items, and the flag is true when
                    // the selected id is among them. For example, ids [12, 40] and id 40 give
                    // true, so the label reads remove.
                    mSelectedMovie.setIsFavorite(integers.contains(mSelectedMovie.getId()));
                    setActionText();
                });
        setupEventListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is restored until the Picasso load has produced a bitmap.
        if (drawImage != null) {
            mBackgroundManager.setDrawable(drawImage);
        }
        key = false;
    }

    @Subscribe
    public void onUpdateFavorite(UpdateFavorite updateFavorite) {
        if (mSelectedMovie != null) {
            mSelectedMovie.setIsFavorite(updateFavorite.isFavorite());
            setActionText();
        }
    }

    @Override
    public void onDestroy() {
        App.getBus().unregister(this);
        super.onDestroy();
    }

    private void setupUi() {
        setupAdapter();

        // Recolors the action strip and the details frame each time a row view holder is created.
        final FullWidthDetailsOverviewRowPresenter rowPresenter = new FullWidthDetailsOverviewRowPresenter(
                new DetailsDescriptionPresenterDVR(getActivity())) {
            @Override
            protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
                RowPresenter.ViewHolder viewHolder = super.createRowViewHolder(parent);
                View frame = viewHolder.view.findViewById(R.id.details_frame);
                viewHolder.view.findViewById(R.id.details_overview_actions_background)
                        .setBackgroundColor(
                                getResources().getColor(R.color.epg_separator));
                frame.setBackgroundColor(getResources().getColor(R.color.settings_text_bg));
                return viewHolder;
            }
        };

        // Ties the shared-element enter transition named TRANSITION_NAME to the details row, so
        // the launching screen must use the same name.
        FullWidthDetailsOverviewSharedElementHelper mHelper = new FullWidthDetailsOverviewSharedElementHelper();
        mHelper.setSharedElementEnterTransition(getActivity(), TRANSITION_NAME);
        rowPresenter.setListener(mHelper);
        rowPresenter.setParticipatingEntranceTransition(false);
        // Prepared here and started by the runnable posted at the end of this method.
        prepareEntranceTransition();

        ListRowPresenter shadowDisabledRowPresenter = new ListRowPresenter();
        shadowDisabledRowPresenter.setShadowEnabled(false);

        // Maps DetailsOverviewRow to the recolored presenter and ListRow to a plain one; only the
        // details row is added below.
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(DetailsOverviewRow.class, rowPresenter);
        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
        mRowsAdapter = new ArrayObjectAdapter(presenterSelector);

        // Kept in a field because the Glide callback sets the poster on it later.
        detailsOverview = new DetailsOverviewRow(mSelectedMovie);
        Glide.with(getActivity())
                .load(mSelectedMovie.getCardImageUrl())
                .centerCrop()
                .error(R.drawable.default_background)
                .into(new SimpleTarget<GlideDrawable>(DETAIL_THUMB_WIDTH, DETAIL_THUMB_HEIGHT) {

                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The poster arrives asynchronously, after the row is already shown.
                        detailsOverview.setImageDrawable(resource);
                        mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
                    }
                });
        actionAdapter = new ArrayObjectAdapter();

        // The play action is added only when a video URL exists, and the index follows. With a URL
        // the actions are [watch, watch later, buy?] and the index is 1; without one they are
        // [watch later, buy?] and the index is 0.
        if (mSelectedMovie.getVideoUrl() != null) {
            Action watch_action = new Action(ACTION_WATCH, getString(R.string.watch));
            actionAdapter.add(watch_action);
            watchLaterIndex = 1;
        } else
            watchLaterIndex = 0;

        mActionRelated = new Action(ACTION_RELATED, "Купить");

        Action watchLaterAction;

        // This starting label is replaced by setActionText once the favorite flag is known.
        watchLaterAction = new Action(ACTION_WATCHLATER, getString(R.string.watch_later));

        actionAdapter.add(watchLaterAction);

        // Buy is added last, so it never shifts the watch-later position.
        if (mSelectedMovie.isLocked())
            actionAdapter.add(new Action(ACTION_BUY, getString(R.string.buy)));

        detailsOverview.setActionsAdapter(actionAdapter);

        mRowsAdapter.add(detailsOverview);

        setAdapter(mRowsAdapter);
        // This Handler is created on the main thread, so the transition starts there 500 ms after
        // setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startEntranceTransition();
            }
        }, 500);
    }

    private void setupAdapter() {
        mPresenterSelector = new ClassPresenterSelector();
        mAdapter = new ArrayObjectAdapter(mPresenterSelector);
        this.setAdapter(mAdapter);
    }

    private void prepareBackgroundManager() {
        // attach must come before any setDrawable call on the manager.
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        mDefaultBackground = getResources().getDrawable(R.drawable.default_background, null);
        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    private void setBackgroundImage() {
        // Held in a field because Picasso keeps only a weak reference to targets, so a local
        // target could be collected before the load ends.
        mtarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Wraps the bitmap and keeps it for onResume, which applies it again.
                drawImage = new BitmapDrawable(getActivity()
                        .getResources(), bitmap);
                mBackgroundManager.setDrawable(drawImage);
                Timber.d("Bitmap loading succeeded");
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Timber.d("Bitmap loading failed");
                // The request below sets no error image, so a failure normally leaves the cleared
                // background in place.
                if (errorDrawable != null)
                    mBackgroundManager.setDrawable(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // The transforms run in order: blur first, then crop to the size built from the activity.
        Picasso.with(getActivity())
                .load(mSelectedMovie.getCardImageUrl())
                .transform(new FastBlur())
                .transform(new CenterCrop(CenterCrop.Dimension.buildDimension(getActivity())))
                .into(mtarget);
    }


    private void setupEventListeners() {
        setOnItemViewSelectedListener(this);
        setOnItemViewClickedListener(this);
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

        // Only Action items are handled; clicks anywhere else are ignored.
        if (!(item instanceof Action)) return;
        Action action = (Action) item;

        if (action.getId() == ACTION_RELATED) {

        } else if (action.getId() == ACTION_WATCH) {
            // Passes the program, the one-element list and a start flag of true to playback.
            Intent intent = new Intent(getActivity(), PlaybackActivity.class);

            intent.putExtra(getResources().getString(R.string.movie), mSelectedMovie);
            intent.putExtra(getResources().getString(R.string.movie), mSelectedMovie);
            intent.putExtra(getResources().getString(R.string.Channels), movies);
            intent.putExtra(getResources().getString(R.string.should_start), true);
            startActivity(intent);

        } else if (action.getId() == ACTION_WATCHLATER) {
            // The current flag chooses the request: not a favorite adds the program, a favorite
            // removes it.
            if (!mSelectedMovie.getFavorite()) {
                new AddDvrWatchLater(null, getActivity(), (int) mSelectedMovie.getId(), (message, isSuccess) -> {
                    if (message != null) {
                        // An authorization error is recognized by this substring. The flag changes
                        // only on success with a non-null message, so a null message leaves
                        // everything as it was.
                        if (message.contains("User should be authorized for this action")) {
                            if (!key) {
                                key = true;
                                startActivity(new Intent(getActivity(), AuthActivity.class));
                            }
                        } else if (isSuccess) {
                            mSelectedMovie.setIsFavorite(true);
                            setActionText();
                        }
                    }
                });
            } else {
                // Mirrors the add branch, clearing the flag on success.
                new FromWatchLaterDvr(null, getActivity(), (int) mSelectedMovie.getId(), (message, isSuccess) -> {
                    if (message != null) {
                        if (message.contains("User should be authorized for this action")) {
                            if (!key) {
                                key = true;
                                startActivity(new Intent(getActivity(), AuthActivity.class));
                            }
                        } else if (isSuccess) {
                            mSelectedMovie.setIsFavorite(false);
                            setActionText();
                        }
                    }
                });
            }

        } else if (action.getId() == ACTION_BUY) {
            // Hands the program, the mapper, the "loaded_plans" key and a NextActivity for this
            // activity to the purchase strategy.
            new BuyMovie().buy(mSelectedMovie, getActivity(), plansMapper, "loaded_plans", NextActivity.build(getActivity()));
        }
    }

    /**
     * The label depends on the favorite flag. Notifying slots 0–1 covers the watch-later action
     * whether watchLaterIndex is 0 or 1. Once the fragment has left its screen, an answer that
     * arrives later changes the flag only.
     */
    private void setActionText() {
        if (!isAdded())
            return;
        ((Action) actionAdapter.get(watchLaterIndex)).setLabel1(getString(mSelectedMovie.getFavorite() ? R.string.remove_watch_later : R.string.watch_later));
        actionAdapter.notifyArrayItemRangeChanged(0, 2);
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // An index above 0 means a row below the details row. Only the details row is added, so
        // selection normally takes the else branch and clears the background.
        if (mRowsAdapter.indexOf(row) > 0) { // related row selected
            int color = getResources().getColor(R.color.detail_view_related_background);
            getView().setBackgroundColor(color);
        } else {
            getView().setBackground(null);
        }
    }

    /**
     * Loads the poster synchronously with Picasso's get, which blocks and so belongs on the
     * background thread. It converts the dp sizes to pixels and center-crops the image. A failure
     * is logged, and the row is returned without an image.
     */
    private class DetailsRowBuilderTask extends AsyncTask<Movie, Integer, DetailsOverviewRow> {
        @Override
        protected DetailsOverviewRow doInBackground(Movie... movie) {
            detailsOverview = new DetailsOverviewRow(mSelectedMovie);

            try {
                Bitmap poster = Picasso.with(getActivity())
                        .load(mSelectedMovie.getCardImageUrl())
                        .resize(Utils.convertDpToPixel(getActivity().getApplicationContext(), DETAIL_THUMB_WIDTH),
                                Utils.convertDpToPixel(getActivity().getApplicationContext(), DETAIL_THUMB_HEIGHT))
                        .centerCrop()
                        .get();
                detailsOverview.setImageBitmap(getActivity(), poster);
            } catch (Exception e) {
                Log.w(TAG, e.toString());
            }
            return detailsOverview;
        }

        @Override
        protected void onPostExecute(DetailsOverviewRow row) {

        }
    }
}
