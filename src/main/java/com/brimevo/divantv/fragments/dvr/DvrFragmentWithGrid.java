/*
 * Shows a four-column Leanback grid of DVR programme cards for one archive group, taken together
 * with its filters from the launching intent's extras. onCreate injects dependencies, builds the
 * adapter and grid, then calls LoadMovies, which picks one request by group id, category and date.
 * Most callbacks fill the static movies list and call createRows to copy it into the adapter, or
 * to show a "not found" label. Selecting a card near the end of the grid requests the next 100
 * items at offset, and createGridPagin appends them. onStart and onStop report entering and
 * leaving the category through sitemap.
 */
package com.brimevo.divantv.fragments.dvr;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.DetailViewExampleActivity;
import com.brimevo.divantv.api.ApiSingleton;
import com.brimevo.divantv.api.dvr.DvrLIstByIds;
import com.brimevo.divantv.api.dvr.DvrListByCat;
import com.brimevo.divantv.api.dvr.DvrWatchLaterList;
import com.brimevo.divantv.api.dvr.EPGListRequest;
import com.brimevo.divantv.api.dvr.ProgramInfoRequest;
import com.brimevo.divantv.api.retrofit.model.Root;
import com.brimevo.divantv.api.retrofit.response_parsers.LinksConstants;
import com.brimevo.divantv.etc.ScreenUtils;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.dvr.views.FilterDayTitleView;
import com.brimevo.divantv.fragments.dvr.views.FilterHelper;
import com.brimevo.divantv.fragments.wait.VerticalGridFragmentWithWaitDialog;
import com.brimevo.divantv.models.DetailsModel;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.presenters.MoviePresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

/*
 * This Fragment manages a vertical grid of Cards
 */

public class DvrFragmentWithGrid extends VerticalGridFragmentWithWaitDialog implements FilterDayTitleView.OnActionSelected {
    public static final String TAG = "DvrFragmentWithGrid";
    private static final int NUM_COLUMNS = 4;
    /**
     * Backing adapter of the grid; every load and every page is appended at its end, so earlier
     * items keep their positions.
     */
    private ArrayObjectAdapter moviesAdapter;
    /**
     * Set when a paging request returns a null list, which stops the selection listener from
     * asking for more; LoadMovies resets it.
     */
    private boolean isAllLoaded;
    /**
     * Intent extra "dateTime"; an empty string means the current day, and LoadMovies calls
     * length() on it, so the extra must be present.
     */
    private String dateTime;

    /**
     * Cleared on every selection and set only inside a paging callback, just before
     * createGridPagin, which appends only while it is true.
     */
    private boolean isDataLoading;
    private String ApiKey;
    private TextView textView;
    /**
     * Starts at 100 because the first request fetches 100 items at offset 0; each appended page
     * adds 100, giving requests at 100, 200, 300 and so on.
     */
    private int offset = 100;
    private Bundle bundle;
    /**
     * Every selected view holder, kept so changeBg can reset the others; each selection appends,
     * so one holder can appear several times.
     */
    private List<Presenter.ViewHolder> list = new ArrayList<>();
    private static final String MOVIE_GROUP = "Movie";
    private FilterHelper filterHelper;
    private int catID;
    private FilterListener listener;
    /**
     * Static, so all instances share it; LoadMovies clears it, request callbacks fill it and
     * createRows copies it into the adapter.
     */
    public static ArrayList<Movie> movies = new ArrayList<>();

    /**
     * Group from the intent extra "Movie"; its id chooses the loading path, and its details models
     * supply the sub-category ids.
     */
    private Movie mSelectedGropup;
    ArrayList<Action> actions = new ArrayList<>();

    private Long cat;
    private Long catByDate;

    /**
     * Gate for createRows, set only once a load request has answered.
     */
    private boolean moviesLoaded;

    @Inject
    Root sitemap;

    @Nullable
    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            // The host activity must implement FilterListener, or this cast throws
            // ClassCastException.
            listener = (FilterListener) activity;
        }
    }

    /**
     * Called when the search orb, which onViewCreated restyles as a filter button, is clicked in
     * any group but the watch-later one.
     */
    public interface FilterListener {
        void addFilters();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so sitemap is set, and LoadMovies runs last, after the adapter,
        // grid presenter and listeners exist; the "Movie" extra must be present, since the title
        // reads from it.
        super.onCreate(savedInstanceState);
        App app = (App) getActivity().getApplication();
        app.getDaggerInjector().inject(this);
        // The header text view belongs to the activity layout, not to this fragment's view, so it
        // can be found before onViewCreated.
        textView = getActivity().findViewById(R.id.textView2);

        cat = (Long) getActivity().getIntent().getSerializableExtra("catId");
        catByDate = (Long) getActivity().getIntent().getSerializableExtra("catIdDate");
        dateTime = (String) getActivity().getIntent().getSerializableExtra("dateTime");
        mSelectedGropup = (Movie) getActivity().getIntent().getSerializableExtra(MOVIE_GROUP);
        MoviePresenter moviePresenter = new MoviePresenter(getActivity(), 0);
        moviesAdapter = new ArrayObjectAdapter(moviePresenter);
        showFilterSortButtonsIfNeeded();
        setAdapter(moviesAdapter);
        setTitle(getString(R.string.TVArchive) + "/" + mSelectedGropup.getmTitle());
        if (savedInstanceState == null) {
            // Only on a fresh start; setupFragment posts startEntranceTransition 2 ms later.
            prepareEntranceTransition();
        }
        setupFragment();
        ApiKey = Setting.getAuthKey(getActivity());
        LoadMovies();
    }

    /**
     * Builds a comma-separated id list with a trailing comma, e.g. ids 3 and 4 give "3,4,". An id
     * of 0 replaces everything so far with "0", and the next non-zero id then restarts the list: 3
     * then 0 give "0", and 0 then 4 give "4,". A null or empty list gives "".
     */
    public String subCatToStr(List<DetailsModel> subCat) {
        String list = "";
        if (subCat != null) {
            Iterator<DetailsModel> iterator = subCat.iterator();
            while (iterator.hasNext()) {
                DetailsModel sub = iterator.next();
                if (sub.getId() != 0 && !list.equals("0")) {
                    list += sub.getId() + ",";
                } else {
                    list = sub.getId() == 0 ? "0" : sub.getId() + ",";
                }
            }
        }
        return list;
    }

    /**
     * Gives e.g. "Mon 5 " plus the month name. The weekday and day come from the default locale
     * with the first letter upper-cased, and the full month name uses the app's language setting.
     */
    private String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        SimpleDateFormat dateFormat = new SimpleDateFormat("E d ");
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String monthName = cal.getDisplayName(cal.MONTH, Calendar.LONG, new Locale(Setting.getLanguage(getActivity())));
        String dayOfTheWeek = dateFormat.format(cal.getTime());
        dayOfTheWeek = dayOfTheWeek.substring(0, 1).toUpperCase() + dayOfTheWeek.substring(1);
        return dayOfTheWeek + monthName;
    }

    public void LoadMovies() {
        moviesLoaded = false;
        movies.clear();
        isAllLoaded = false;
        // Only the yyyy-MM-dd part of cal is ever formatted, so zeroing the time fields does not
        // change the date sent.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, 0);
        // 10001 is the programme list, 10002 the watch-later list
        boolean isSubCat = mSelectedGropup.getId() != 10001L && mSelectedGropup.getId() != 10002L;

        // Cancelling the wait dialog cancels pending list requests by their class-name tags and
        // leaves the screen.
        initWaitDialog(true, true, dialog -> {
            ApiSingleton.getInstance(getActivity())
                    .cancelAllWithStringTags(DvrListByCat.class.getSimpleName(), DvrWatchLaterList.class.getSimpleName(), EPGListRequest.class.getSimpleName());
            getActivity().onBackPressed();
        });

        // Sub-category groups split four ways on whether cat is null and dateTime is empty: no
        // category and no date use today with sub-category ids; a category without a date queries
        // by category id; a date without a category uses that date with sub-category ids; both use
        // the category and the date.
        if (isSubCat) {

            if (cat == null && dateTime.length() == 0) {
                String currDate = dateFormat.format(cal.getTime());
                // The first request asks for 100 items at offset 0, which is why paging starts at
                // offset 100.
                new DvrListByCat(getWaitDialog(), getActivity(), currDate, subCatToStr(mSelectedGropup.getDetailsModels()), 100, 0, (list, isSuccess) -> {
                    if (list != null) {
                        movies.addAll(list);
                        moviesLoaded = true;
                        getWaitDialog().forceHide();
                        createRows();
                        textView = getActivity().findViewById(R.id.textView2);
                        textView.setText(getCurrentDate() + " " + getString(R.string.All));

                    }
                });
            } else if (dateTime.length() == 0 && cat != null) {
                catID = cat.intValue();
                Timber.d(String.valueOf(catID));
                // A category id of 0 falls back to today's date with the group's sub-category ids,
                // as if no category had been given.
                if (catID != 0) {
                    Timber.d(String.valueOf(catID));
                    new DvrListByCat(getWaitDialog(), getActivity(), catID, (list, isSuccess) -> {
                        if (list != null) {
                            movies.addAll(list);
                            moviesLoaded = true;
                            createRows();
                            textView = getActivity().findViewById(R.id.textView2);
                            textView.setText(getCurrentDate() + " " + (String) getActivity().getIntent().getSerializableExtra("desc"));
                            getWaitDialog().forceHide();
                        } else {
                            textView = getActivity().findViewById(R.id.textView2);
                            textView.setText(getCurrentDate() + " " + (String) getActivity().getIntent().getSerializableExtra("desc"));
                            moviesLoaded = true;
                            createRows();
                            getWaitDialog().forceHide();
                        }
                    });
                } else {
                    String currDate = dateFormat.format(cal.getTime());
                    new DvrListByCat(getWaitDialog(), getActivity(), currDate, subCatToStr(mSelectedGropup.getDetailsModels()), 100, 0, (list, isSuccess) -> {
                        if (list != null) {
                            movies.addAll(list);
                            moviesLoaded = true;
                            getWaitDialog().forceHide();
                            createRows();
                            textView = getActivity().findViewById(R.id.textView2);
                            textView.setText(getCurrentDate() + " " + getString(R.string.All));

                        }
                    });
                }
            } else if (cat == null) {
                new DvrListByCat(getWaitDialog(), getActivity(), dateTime, subCatToStr(mSelectedGropup.getDetailsModels()), 100, 0, (list, isSuccess) -> {

                    if (list != null) {

                        textView = getActivity().findViewById(R.id.textView2);
                        // Date-filtered screens take the header date from the "DateFull" extra
                        // instead of getCurrentDate.
                        textView.setText((String) getActivity().getIntent().getSerializableExtra("DateFull") + " " + getString(R.string.All));

                        movies.addAll(list);
                        moviesLoaded = true;
                        createRows();
                        getWaitDialog().forceHide();
                    } else {
                        textView = getActivity().findViewById(R.id.textView2);
                        textView.setText((String) getActivity().getIntent().getSerializableExtra("DateFull") + " " + getString(R.string.All));

                        moviesLoaded = true;
                        createRows();
                        getWaitDialog().forceHide();

                    }
                });
                Timber.d(dateTime);
            } else {

                new DvrListByCat(getWaitDialog(), getActivity(), cat.intValue(), dateTime, (list, isSuccess) -> {
                    if (list != null) {
                        textView = getActivity().findViewById(R.id.textView2);
                        textView.setText((String) getActivity().getIntent().getSerializableExtra("DateFull") + " " + (String) getActivity().getIntent().getSerializableExtra("desc"));
                        movies.addAll(list);
                        moviesLoaded = true;
                        createRows();
                        getWaitDialog().forceHide();
                    } else {
                        textView = getActivity().findViewById(R.id.textView2);
                        textView.setText((String) getActivity().getIntent().getSerializableExtra("DateFull") + " " + (String) getActivity().getIntent().getSerializableExtra("desc"));
                        moviesLoaded = true;
                        createRows();
                        getWaitDialog().forceHide();

                    }
                });
            }
        } else if (mSelectedGropup.getId() == 10001L) {
            if (dateTime.length() != 0) {
                // The programme list appends straight to the adapter and skips movies and
                // createRows, so no "not found" label is added here.
                new EPGListRequest(getActivity(), getWaitDialog(), dateTime, 100, 0).execute((list, isSuccess) -> {
                    if (list != null) {
                        moviesAdapter.addAll(moviesAdapter.size(), list);
                        getWaitDialog().forceHide();
                        textView.setText((String) getActivity().getIntent().getSerializableExtra("DateFull") + " " + getString(R.string.all));
                    }
                });
            } else {
                new EPGListRequest(getActivity(), getWaitDialog(), null, 100, 0).execute((list, isSuccess) -> {
                    if (list != null) {
                        moviesAdapter.addAll(moviesAdapter.size(), list);
                        getWaitDialog().forceHide();
                        textView.setText(getCurrentDate() + " " + getString(R.string.all));
                    }
                });
            }
        } else if (mSelectedGropup.getId() == 10002L) {
            // Watch-later needs two requests: first the saved ids, then the programmes for those
            // ids joined as "7,9".
            new DvrWatchLaterList(getWaitDialog(), getActivity(), (list, isSuccess) -> {
                if (list != null) {
                    new DvrLIstByIds(getWaitDialog(), getActivity(), TextUtils.join(",", list), (movies, s) -> {
                        Utils.sort(list, movies);
                        if (movies != null) {
                            // The lambda parameter movies hides the static field, so this.movies
                            // names the shared list.
                            this.movies.addAll(movies);
                            moviesLoaded = true;
                            createRows();
                            getWaitDialog().forceHide();
                        } else {
                            textView = getActivity().findViewById(R.id.textView2);
                            textView.setText((String) getActivity().getIntent().getSerializableExtra("desc"));
                            moviesLoaded = true;
                            createRows();
                            getWaitDialog().forceHide();
                        }
                    });
                } else {
                    // Without an id list, the label is added here directly, without going through
                    // createRows.
                    getWaitDialog().forceHide();
                    TextView nameLabel = new TextView(getActivity());
                    nameLabel.setText(R.string.dvr_not_found);
                    nameLabel.setTextSize(40);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    ((ViewGroup) getView()).addView(nameLabel, layoutParams);
                }
            });
        }
    }

    /**
     * Runs only after a load has answered: it appends the whole movies list, or, when that is
     * empty, centres a 40sp "not found" label over the fragment's root view.
     */
    private synchronized void createRows() {
        if (moviesLoaded) {
            if (!movies.isEmpty()) {
                moviesAdapter.addAll(moviesAdapter.size(), movies);
            } else {
                TextView nameLabel = new TextView(getActivity());
                nameLabel.setText(R.string.dvr_not_found);
                nameLabel.setTextSize(40);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                ((ViewGroup) getView()).addView(nameLabel, layoutParams);
            }
        }
    }

    private void showFilterSortButtonsIfNeeded() {
        FilterDayTitleView sortFilterView = getFilterSortView();
        // Fades in the title view's buttons only when the title view is a FilterDayTitleView whose
        // buttons are hidden, and then drops its focus.
        if (sortFilterView != null && !sortFilterView.isButtonsVisible()) {
            sortFilterView.animateFadeIn();
            sortFilterView.clearFocus();
        }
    }

    private FilterDayTitleView getFilterSortView() {
        return (getTitleView() instanceof FilterDayTitleView) ? (FilterDayTitleView) getTitleView() : null;
    }


    /**
     * Required by FilterDayTitleView.OnActionSelected; nothing happens here.
     */
    @Override
    public void onFilterClick() {

    }

    @Override
    public void onSortClick() {

    }

    @Override
    public void onStart() {
        super.onStart();
        firenote(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        firenote(false);
    }

    /**
     * Sends the category event only for groups that have an alias, with a link built from
     * "archive" and that alias; enter is true from onStart and false from onStop.
     */
    private void firenote(boolean enter) {
        if (mSelectedGropup.getAlias() != null) {
            sitemap.viewCategory(enter, "View category", LinksConstants.getUrl(
                    "archive", mSelectedGropup.getAlias()));
        }
    }

    /**
     * Centres five card widths plus six margins on the screen, then shifts by one margin minus the
     * browse start padding. Example: screen 1920, card 200 and margin 16 give (1920 − 1096) / 2 =
     * 412, and with padding 48 the result is 412 − 48 + 16 = 380.
     */
    private int calculateStartTitlePadding() {
        Resources res = getResources();
        float startMargin = res.getDimension(R.dimen.lb_browse_item_horizontal_margin);
        float imageWidth = res.getDimensionPixelSize(R.dimen.video_image_width) * 5;
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        float endMargin = 6 * startMargin;
        int fullAccum = Math.round((screenWidth - (imageWidth + endMargin)) / 2.f - res.getDimensionPixelSize(R.dimen.lb_browse_padding_start) + startMargin);
        return fullAccum;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header icon is hidden by zero size, and the search orb gets the filter drawable;
        // setupFragment routes its click to addFilters.
        ImageView imageview = (ImageView) view.findViewById(R.id.icon);
        View ve = view.findViewById(R.id.search_orb);
        ve.setBackgroundResource(R.drawable.filter_unf);
        ViewGroup.LayoutParams params = imageview.getLayoutParams();
        params.width = 0;
        params.height = 0;
        imageview.setLayoutParams(params);
    }

    private void setupFragment() {

        // Large zoom on focus, with NUM_COLUMNS cards per row; the selection listener's index
        // checks against 4 assume this width.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_LARGE);
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);

        // The Handler posts to the looper of the thread that calls onCreate, so the entrance
        // transition starts 2 ms after setup returns.
        final Handler handler = new Handler();
        final Runnable startEntranceTransitionRunnable = new Runnable() {
            public void run() {
                startEntranceTransition();
            }
        };
        final int DELAY_MILLIS = 2;
        handler.postDelayed(startEntranceTransitionRunnable, DELAY_MILLIS);

        bundle = getArguments();

        // The watch-later group gets no filter click handler; the null check covers a host that
        // attached no listener.
        if (mSelectedGropup.getId() != 10002L) {
            setOnSearchClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.addFilters();
                    }
                }
            });
        }

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Clicking a programme fetches its details by id, copies the favourite flag and actors into
     * the card's Movie, and opens the detail screen with it under "DVR". A null response opens
     * nothing.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof Movie) {
                Movie movie = (Movie) item;

                new ProgramInfoRequest(null, getActivity(), (int) (movie.getId()), (res, msg) -> {
                    if (res != null) {

                        movie.setIsFavorite(res.getFavorite());
                        movie.setActors(res.getActors());

                        Intent intent = new Intent(getOuter().getActivity(), DetailViewExampleActivity.class);
                        intent.putExtra("DVR", movie);
                        getOuter().getActivity().startActivity(intent);
                    }
                });
            }
        }

        private DvrFragmentWithGrid getOuter() {
            return DvrFragmentWithGrid.this;
        }
    }

    /**
     * Records the holder, then walks all recorded holders, giving the selected one the focused
     * title colour and every other one the normal colour.
     */
    public void changeBg(Presenter.ViewHolder itemView) {
        list.add(itemView);
        for (Presenter.ViewHolder holder : list) {
            if (holder != null) {
                if (holder == itemView) {
                    holder.view.findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.settings_title_focused));
                } else {
                    holder.view.findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.settings_text_bg));
                }
            }
        }
    }

    /**
     * Toggles the header and triggers paging: the header shows only while the selection is in the
     * first row (indexes 0–3), and paging is considered once the selection is within the last five
     * items.
     */
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {


            changeBg(itemViewHolder);

            ArrayObjectAdapter adapter = (ArrayObjectAdapter) getAdapter();
            textView = getActivity().findViewById(R.id.textView2);
            isDataLoading = false;
            if (adapter != null) {
                int data = 0 + adapter.size();
                Timber.d(String.valueOf(data));
                Timber.d(String.valueOf(adapter.indexOf(item)));
                Timber.d("data:" + data);
                if (adapter.indexOf(item) >= 4) {
                    textView.setVisibility(View.GONE);
                } else if (adapter.indexOf(item) < 4) {
                    textView.setVisibility(View.VISIBLE);
                }


                // With 100 items, indexes 95–99 pass this check; nothing more is asked once
                // isAllLoaded is set.
                if ((adapter.indexOf(item) >= adapter.size() - 5) && (adapter.size() > 0)) {
                    if (!isAllLoaded) {
                        Timber.d("data:" + adapter.size());
                        if (mSelectedGropup.getId() == 10001L) {
                            // The programme list pages by date, or by the current day when
                            // dateTime is empty, at the running offset.
                            new EPGListRequest(getActivity(), getWaitDialog(), dateTime.length() != 0 ? dateTime : null, 100, offset).execute((list, isSuccess) -> {
                                if (list != null) {
                                    getOuter().isDataLoading = true;
                                    getOuter().createGridPagin(list);
                                } else {
                                    getOuter().getWaitDialog().forceHide();
                                    getOuter().isAllLoaded = true;
                                }
                            });

                        } else {
                            // Other groups page only when a date is set; without one no further
                            // pages are requested.
                            if (getOuter().dateTime.length() != 0) {
                                Timber.d("Adapter size:" + adapter.size());
                                Timber.d("IDS CAT   " + subCatToStr(mSelectedGropup.getDetailsModels()));
                                // Narrower than the outer check: with 100 items, only indexes
                                // 96–99 send a request, so index 95 does not.
                                if ((adapter.indexOf(item) == adapter.size() - 4) || (adapter.indexOf(item) == adapter.size() - 3)
                                        || (adapter.indexOf(item) == adapter.size() - 2) || ((adapter.indexOf(item) == adapter.size() - 1) && (adapter.size() > 0))) {

                                    // Pages by the single category when one was given, otherwise
                                    // by the group's sub-category ids.
                                    new DvrListByCat(getWaitDialog(), getActivity(), dateTime, cat != null ? String.valueOf(cat) : subCatToStr(mSelectedGropup.getDetailsModels()), 100, offset, (list, isSuccess) -> {
                                        if (list != null) {
                                            getOuter().isDataLoading = true;
                                            System.out.println("size " + list.size());
                                            getOuter().createGridPagin(list);
                                        } else {
                                            getOuter().getWaitDialog().forceHide();
                                            getOuter().isAllLoaded = true;
                                        }
                                    });
                                }
                            }
                        }
                    }

                }


            }

        }

        private DvrFragmentWithGrid getOuter() {
            return DvrFragmentWithGrid.this;
        }
    }

    /**
     * Moves the shared movies list into the adapter while isDataLoading is set, advancing offset
     * by 100 and hiding the dialog only when the list is not empty.
     */
    private synchronized void createGrid() {
        if (isDataLoading) {


            if (movies.size() > 0) {
                moviesAdapter.addAll(moviesAdapter.size(), movies);
                offset += 100;
                movies.clear();
                getWaitDialog().forceHide();
            }

        }

    }

    /**
     * The parameter hides the static movies field. A non-empty page appends at the end and moves
     * offset forward by 100, e.g. from 100 to 200; the dialog is hidden either way.
     */
    private synchronized void createGridPagin(List<Movie> movies) {
        if (isDataLoading && movies.size() > 0) {
            moviesAdapter.addAll(moviesAdapter.size(), movies);
            offset += 100;
            DvrFragmentWithGrid.movies.clear();
            getWaitDialog().forceHide();
        } else getWaitDialog().forceHide();

    }
}
