/*
 * Browse screen for one DVR group, which is read from the activity intent under the "Movie" extra.
 * onCreate disables headers, builds a fixed set of rows, titles the screen with the group name and
 * joins the group's detail ids into subCat. setupFragment then schedules the entrance transition
 * and, in some cases, installs a search action that calls the host activity's FilterListener.
 * LoadMovies requests that group's recordings by subCat and appends them as one more row.
 * onViewCreated collapses the container dock to zero width.
 */
package com.brimevo.divantv.fragments.dvr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevo.divantv.CustomListRow;
import com.brimevo.divantv.R;
import com.brimevo.divantv.api.dvr.DvrListByCat;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.fragments.wait.BrowseFragmentWithWaitDialog;
import com.brimevo.divantv.models.DetailsModel;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.presenters.CardPresenterSelector;
import com.brimevo.divantv.presenters.IconCardPresenter;
import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class DvrFragment extends BrowseFragmentWithWaitDialog {
    private static final int NUM_COLUMNS = 5;
    private ArrayList<Movie> movies = new ArrayList<>();

    /**
     * Group ids for the "all" and "watch later" groups; LoadMovies and setupFragment skip both.
     */
    private static final long ALL_GROUP_ID = 10001;

    private static final long WATCH_LATER_GROUP_ID = 10002;

    private static final String MOVIE_GROUP = "Movie";

    private ArrayObjectAdapter mRowsAdapter;
    private Movie mSelectedGropup;
    private ArrayObjectAdapter activeAdapter;
    private ArrayObjectAdapter moviesAdapter;
    private FilterListener listener;
    private int catID;
    private Bundle bundle;

    private String ApiKey;

    /**
     * Creates a new row adapter on every call. It adds four CustomListRows that share one header,
     * the first set to two rows and the second filled from movies, followed by three ListRows that
     * share the same four-string adapter.
     */
    private void loadRows() {

        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());


        HeaderItem gridHeadereventList = new HeaderItem(0, "GridItemPresenter");
        HeaderItem gridHeaderfavoriteChannel = new HeaderItem(1, "Главная");
        HeaderItem gridHeaderfavoriteChannel1 = new HeaderItem(14, "Главная");
        HeaderItem gridHeaderfavoriteChannel2 = new HeaderItem(15, "Видео");


        GridItemPresenter mGridPresenter = new GridItemPresenter();
        ArrayObjectAdapter gridRowAdapter = new ArrayObjectAdapter(mGridPresenter);
        gridRowAdapter.add("ITEM 1");
        gridRowAdapter.add("ITEM 2");
        gridRowAdapter.add("ITEM 3");
        gridRowAdapter.add("ITEM 4");

        IconCardPresenter iconCardpresenter = new IconCardPresenter(getActivity());


        ArrayObjectAdapter gridRowAdapterFavoriteItem = new ArrayObjectAdapter(iconCardpresenter);
        ArrayObjectAdapter moviesRowAdapter = new ArrayObjectAdapter(iconCardpresenter);
        ArrayObjectAdapter gridRowAdapterItemRecentlyViewedFavorites = new ArrayObjectAdapter(iconCardpresenter);
        ArrayObjectAdapter gridRowAdapterItemRecentlyViewedchannel2 = new ArrayObjectAdapter(iconCardpresenter);


        // addAll copies what movies holds at this moment, so later changes to the list do not
        // reach this row.
        moviesRowAdapter.addAll(0, movies);

        CustomListRow favoriteRow = new CustomListRow(gridHeaderfavoriteChannel2, gridRowAdapterFavoriteItem);
        favoriteRow.setmNumRows(2);
        mRowsAdapter.add(favoriteRow);
        mRowsAdapter.add(new CustomListRow(gridHeaderfavoriteChannel2, moviesRowAdapter));
        mRowsAdapter.add(new CustomListRow(gridHeaderfavoriteChannel2, gridRowAdapterItemRecentlyViewedFavorites));
        mRowsAdapter.add(new CustomListRow(gridHeaderfavoriteChannel2, gridRowAdapterItemRecentlyViewedchannel2));


        mRowsAdapter.add(new ListRow(gridHeaderfavoriteChannel, gridRowAdapter));
        mRowsAdapter.add(new ListRow(gridHeaderfavoriteChannel1, gridRowAdapter));
        mRowsAdapter.add(new ListRow(gridHeadereventList, gridRowAdapter));
        setAdapter(mRowsAdapter);


    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        if (activity instanceof Activity) {
            // The cast throws ClassCastException if the host activity does not implement
            // FilterListener; a non-Activity context leaves listener null.
            listener = (FilterListener) activity;
        }
    }


    /**
     * Joins the ids of the group's DetailsModels, each followed by a comma, so ids 3 and 7 give
     * "3,7,". The return value is this joined string, which LoadMovies sends as subCat.
     */
    public String subGroupsToStr(Movie subGroups) throws UnsupportedEncodingException {
        StringBuilder submovies = new StringBuilder();

        for (Object subGroup : subGroups.getDetailsModels()) {
            submovies.append(((DetailsModel) subGroup).getId()).append(",");
        }
        URLEncoder.encode(submovies.toString(), "UTF-8");
        return submovies.toString();

    }
    /**
     * Implemented by the host activity, which supplies the filters when the search action is
     * pressed.
     */
    public interface FilterListener {
        void addFilters();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadersState(HEADERS_DISABLED);
        loadRows();
        // The group must be present in the intent, because its id and title are used right below
        // and in setupFragment.
        mSelectedGropup = (Movie) getActivity().getIntent().getSerializableExtra(MOVIE_GROUP);
        try {
            subCat = subGroupsToStr(mSelectedGropup);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        setTitle(mSelectedGropup.getmTitle());

        // This must run after mSelectedGropup is set, because setupFragment reads the group's id.
        setupFragment();
        ApiKey = Setting.getAuthKey(getActivity());
        setHeadersTransitionOnBackEnabled(false);
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    private String subCat;

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {

        }
    }


    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {

            if (item instanceof Movie) {

            }
        }
    }

    private void setupFragment() {

        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);

        // new Handler() binds to the calling thread's looper, here the main thread, and starts the
        // entrance transition after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startEntranceTransition();
            }
        }, 500);


        // The arguments are kept in a field; LoadMovies fetches them again before using them.
        bundle = getArguments();

        // The search button, which asks the activity to add filters, appears only when the
        // fragment has no arguments and the group is neither the All nor the watch-later group.
        if (bundle == null) {
            // The single & evaluates both sides.
            if ((mSelectedGropup.getId() != ALL_GROUP_ID) & (mSelectedGropup.getId() != WATCH_LATER_GROUP_ID))
                setOnSearchClickedListener((View view) -> {
                    if (listener != null) {
                         listener.addFilters();
                    }

                });

        }


    }

    /**
     * For an ordinary group with no arguments, requests recordings by subCat and appends them as a
     * row labeled with a fixed string. With arguments it only records catId, and for the all or
     * watch-later group it does nothing.
     */
    public void LoadMovies() {


        if ((mSelectedGropup.getId() != ALL_GROUP_ID) & (mSelectedGropup.getId() != WATCH_LATER_GROUP_ID)) {
            bundle = getArguments();


            if (bundle == null) {
                new DvrListByCat(null, getActivity(), subCat, (result, error) -> {
                    if (result != null) {

                        mRowsAdapter.add(createCardRow((ArrayList<Movie>) result, "Избранные"));


                    }

                });

            } else {
                // Bundle.getInt returns 0 when "catId" is missing.
                catID = bundle.getInt("catId");
            }
        }
    }


    private Row createCardRow(ArrayList<Movie> movies, String label) {
        // A presenter selector lets each movie in the row pick its own card presenter.
        CardPresenterSelector presenterSelector = new CardPresenterSelector(getActivity());
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenterSelector);
        for (Movie movie : movies) {
            listRowAdapter.add(movie);
        }

        HeaderItem header = new HeaderItem(label);
        return new CustomListRow(header, listRowAdapter, movies);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The cast assumes the dock sits in a FrameLayout; a width of 0 collapses it so the rows
        // take the space.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.findViewById(R.id.browse_container_dock).getLayoutParams();
        p.width = 0;
        view.findViewById(R.id.browse_container_dock).setLayoutParams(p);

    }


    class DvrCardPresenter extends Presenter {

        private Context context;

        public DvrCardPresenter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Inflating with the parent but without attaching gives the card layout params from
            // the parent while leaving the attach to leanback.
            View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_card_view, parent, false);
            return new DvrViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            DvrViewHolder planViewHolder = (DvrViewHolder) viewHolder;
            Movie plan = (Movie) item;

            planViewHolder.titleTextView.setText(plan.getmTitle());
            // The description is the plan's desc followed by a space and the localized channels
            // word.
            planViewHolder.descriptionTextView.setText(plan.getDesc() + " " + getString(R.string.channels));
            Glide.with(context)
                    .load(plan.getCardImageUrl())
                    .asBitmap()
                    .into(planViewHolder.mainImageView);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }

        /**
         * Looks up the card's child views once, so binding does not search the view tree again.
         */
        class DvrViewHolder extends ViewHolder {

            ImageView mainImageView;
            ImageView activeIconImageView;
            TextView titleTextView;
            TextView descriptionTextView;
            TextView priceTextView;
            TextView currencyTextView;

            public DvrViewHolder(View view) {
                super(view);

                mainImageView = (ImageView) view.findViewById(R.id.main_image);
                activeIconImageView = (ImageView) view.findViewById(R.id.plan_active_icon);
                titleTextView = (TextView) view.findViewById(R.id.title_text);
                descriptionTextView = (TextView) view.findViewById(R.id.description_text);
                priceTextView = (TextView) view.findViewById(R.id.plan_price);
                currencyTextView = (TextView) view.findViewById(R.id.plan_currency);

                view.setFocusable(true);
            }
        }
    }


    private class GridItemPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            // Each grid tile is a fixed 300 by 300 pixel square of centered white text on the
            // leanback card background color.
            view.setLayoutParams(new ViewGroup.LayoutParams(300, 300));
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setBackgroundColor(getResources().getColor(R.color.lb_basic_card_info_bg_color));
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            ((TextView) viewHolder.view).setText((String) item);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }
}
