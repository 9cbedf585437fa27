/*
 * Shows a leanback screen of movie rows and sends clicks on their cards to other activities.
 * onCreate adds a spinner and calls loadMovies, which clears the shared lists and sends one group
 * request and two list requests through a ListPromise; createRows is registered as its callback.
 * createRows turns the filled lists into card rows, adds a synthetic "watch all" card to the
 * films, series and cartoons rows, and removes the spinner. A click is routed by the card's Movie
 * type and id. Selecting a card colours its title background. Group cards use the inner
 * CabinetCardPresenter and CabinetCardView.
 */
package com.brimevo.divantv.fragments.movies;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevo.divantv.CustomListRow;
import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.DetailsActivity;
import com.brimevo.divantv.activity.MoviesActivity;
import com.brimevo.divantv.api.movies.MoviesGroupRequest;
import com.brimevo.divantv.api.movies.MoviesListRequest;
import com.brimevo.divantv.etc.Constants;
import com.brimevo.divantv.etc.ListPromise;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.fragments.SpinnerFragment;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.presenters.CardPresenterSelector;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MoviesGroupFragment extends RowsFragment {

    /**
     * Ids of the synthetic "watch all" cards made by getMovie; the click listener compares card
     * ids against them to choose which category MoviesActivity opens.
     */
    public final static long WATCH_ALL_FILMS = 100000004L;
    public final static long WATCH_ALL_SERIAlS = 100000009L;
    public final static long WATCH_ALL_CARTOON = 100000005L;


    /**
     * loadMovies clears these lists, and its requests fill films and cartoons; createRows then
     * adds a watch-all card to each and turns them into rows.
     */
    public List<Movie> films = new ArrayList<Movie>();
    public List<Movie> cartoons = new ArrayList<Movie>();
    public List<Movie> tvShows = new ArrayList<>();

    /**
     * Group list, rendered through the ArrayList overload of createCardRow, which uses
     * CabinetCardPresenter.
     */
    private List<Movie> moviesGroups = new ArrayList<>();


    /**
     * Holds every row the fragment shows; it is built in the constructor, so loadMovies can clear
     * it and createRows can append to it.
     */
    private final ArrayObjectAdapter mRowsAdapter;

    private SpinnerFragment mSpinnerFragment;

    /**
     * Every view holder passed to changeBg, in selection order; a holder selected again is
     * appended again.
     */
    private List<Presenter.ViewHolder> list = new ArrayList<>();

    private TextView textView;

    public MoviesGroupFragment() {
        setExpand(true);

        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setExpand(true);
        setAdapter(mRowsAdapter);
        // Listeners are attached in the constructor, so they are in place before any row exists.
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder viewHolder, Object o, RowPresenter.ViewHolder viewHolder1, Row row) {
                changeBg(viewHolder);

            }
        });

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Worked case: a MOVIES card with id WATCH_ALL_FILMS opens MoviesActivity with new
                // Movie(42, movies title); a MOVIES card whose id matches none of the three
                // watch-all ids opens DetailsActivity instead.
                if (item instanceof Movie) {
                    Movie selectedSettingsAction = (Movie) item;
                    if (selectedSettingsAction.getType() == Movie.Type.MOVIES) {
                        if (selectedSettingsAction.getId() == MoviesGroupFragment.WATCH_ALL_CARTOON) {
                            Intent mIntent = new Intent(getActivity(), MoviesActivity.class);
                            mIntent.putExtra(getResources().getString(R.string.movie), new Movie(64, getString(R.string.cartoons)));
                            startActivity(mIntent);
                            Timber.d("films");
                        } else {
                            if (selectedSettingsAction.getId() == MoviesGroupFragment.WATCH_ALL_FILMS) {
                                Intent mIntent = new Intent(getActivity(), MoviesActivity.class);
                                mIntent.putExtra(getResources().getString(R.string.movie), new Movie(42, getString(R.string.movies)));
                                startActivity(mIntent);
                                Timber.d("films");
                            } else if (selectedSettingsAction.getId() == MoviesGroupFragment.WATCH_ALL_SERIAlS) {
                                Intent mIntent = new Intent(getActivity(), MoviesActivity.class);
                                mIntent.putExtra(getResources().getString(R.string.movie), new Movie(243, getString(R.string.serials)));
                                startActivity(mIntent);
                                Timber.d("films");
                            }
                            else if (selectedSettingsAction.getType() == Movie.Type.MOVIES) {
                                Timber.d("Item: " + item.toString());
                                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                intent.putExtra("Movie", selectedSettingsAction);
                                intent.putExtra("ApiKey", ApiKey);

                                getActivity().startActivity(intent);
                            }
                        }
                    } else {
                        // Group cards open MoviesActivity with the should_start flag set to true;
                        // cards of any other type do nothing on click.
                        if (selectedSettingsAction.getType() == Movie.Type.MOVIESGROUPS) {
                            Intent mIntent = new Intent(getActivity(), MoviesActivity.class);
                            mIntent.putExtra(getResources().getString(R.string.movie), selectedSettingsAction);
                            mIntent.putExtra(getResources().getString(R.string.should_start), true);
                            startActivity(mIntent);
                        }
                    }
                }
            }
        });

        setMenuVisibility(true);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View rootView = view.getRootView();
        // Looks the title up in the host's whole view tree, so it assumes that tree contains
        // browse_title_group holding a title_text view.
        View v = rootView.findViewById(R.id.browse_title_group);
        textView = (TextView) v.findViewById(R.id.title_text);
        textView.setText(R.string.Video);
        textView.setTextSize(40);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {
        super.setMenuVisibility(menuVisibility);
    }

    @Override
    public void setExpand(boolean shouldExpand) {
        super.setExpand(shouldExpand);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Records the newly selected holder, then walks all recorded holders: the current one gets the
     * focused colour and the rest get the normal background. Example: select A, then B; the list
     * is [A, B], A is reset and B is highlighted. A null holder is recorded but skipped when
     * colouring.
     */
    public void changeBg(Presenter.ViewHolder viewHolder) {
        list.add(viewHolder);
        for (Presenter.ViewHolder holder : list) {
            if (holder == viewHolder) {
                if (holder != null) {
                    // Assumes each selected card view contains a title_layout view.
                    holder.view.findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.settings_title_focused));
                }
            } else {
                if (holder != null) {
                    holder.view.findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.settings_text_bg));
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the spinner after the activity has saved its state makes commit throw
        // IllegalStateException, which is caught and logged here.
        try {
            getFragmentManager().beginTransaction().remove(mSpinnerFragment).commit();
        } catch (IllegalStateException e) {
            Timber.d("Activity has been destroyed");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The title view belongs to the host layout, so its text is cleared while this fragment is
        // stopped and set again in onResume.
        textView.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        textView.setText(R.string.Video);
        textView.setTextSize(40);
    }

    private String ApiKey;
    /**
     * Set to false when a load starts and to true once createRows runs for an attached activity.
     */
    private boolean promiseResovled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The auth key must be read before any click can start DetailsActivity. The spinner is
        // added before the requests go out so that createRows has something to remove.
        ApiKey = Setting.getAuthKey(getActivity());
        mSpinnerFragment = new SpinnerFragment();
        getFragmentManager().beginTransaction().add(R.id.main_browse_fragment, mSpinnerFragment).commit();
        loadMovies();
        // Tells the host browse fragment that this page is ready right away, before the request
        // data has arrived.
        BrowseFragment.FragmentHost mFragmentHost = getMainFragmentAdapter().getFragmentHost();
        if (mFragmentHost != null) {
            mFragmentHost.notifyDataReady(getMainFragmentAdapter());
        }
    }

    /**
     * Clears all lists and rows first, so a repeated call does not add duplicate cards or rows.
     * Each request writes its results into the list it is paired with, and createRows is
     * registered to run after that.
     */
    public void loadMovies() {
        moviesGroups.clear();
        films.clear();
        tvShows.clear();
        cartoons.clear();
        mRowsAdapter.clear();
        this.promiseResovled = false;
        ListPromise promise = new ListPromise();
        promise.add(new MoviesGroupRequest(null, getActivity()), moviesGroups)
                .add(new MoviesListRequest(null, getActivity(), 0, 80, 0, Constants.Http.CURRENT_YEAR, 14, 0), films)
                .add(new MoviesListRequest(null, getActivity(), 64, 0, 0, Constants.Http.CURRENT_YEAR, 14, 0), cartoons)
                .then(this::createRows);
    }

    @NonNull
    private Movie getMovie(Movie.Type movies, long movie_id) {
        Movie movie = new Movie();
        movie.setId(movie_id);
        movie.setType(movies);
        movie.setmTitle(getString(R.string.watch_all));
        movie.setDesc(getString(R.string.watch_all));
        movie.setCardImageUrl(String.valueOf(R.drawable.watch_all));
        return movie;
    }

    /**
     * Java picks the overload by the argument's static type. Lists declared as List, such as films
     * and cartoons, come here and use CardPresenterSelector, while an ArrayList goes to the
     * CabinetCardPresenter version.
     */
    private Row createCardRow(List<Movie> collection, String title) {
        CardPresenterSelector CardPresenterSelector = new CardPresenterSelector(getActivity(), false);
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(CardPresenterSelector);

        for (Movie i : collection) {
            adapter.add(i);
        }

        HeaderItem headerItem = new HeaderItem(title);
        return new CustomListRow(headerItem, adapter, collection);
    }

    /**
     * Returns without building anything if the fragment is no longer attached. Rows come out in a
     * fixed order: groups (only if any arrived, with an empty header), films, series (only if
     * non-empty), then cartoons. Example: three films give a films row of four cards, with the
     * watch-all card last.
     */
    public synchronized void createRows() {
        if (getActivity() == null) {
            return;
        }
        this.promiseResovled = true;
        if (moviesGroups.size() > 0) {
            // The cast holds because moviesGroups is created as an ArrayList, and it sends this
            // row to the CabinetCardPresenter overload.
            Row row = createCardRow((ArrayList<Movie>) moviesGroups, "");
            mRowsAdapter.add(row);
        }

        films.add(getMovie(Movie.Type.MOVIES, WATCH_ALL_FILMS));

        mRowsAdapter.add(createCardRow(films, getString(R.string.films)));

        // The watch-all card is added only to a non-empty series list, so an empty series list
        // gives no row at all.
        if (tvShows != null && !tvShows.isEmpty()) {
            tvShows.add(getMovie(Movie.Type.MOVIES, WATCH_ALL_SERIAlS));
            mRowsAdapter.add(createCardRow(tvShows, getString(R.string.serials)));
        }

        cartoons.add(getMovie(Movie.Type.MOVIES, WATCH_ALL_CARTOON));

        mRowsAdapter.add(createCardRow(cartoons, getString(R.string.cartoons)));

        // Removes the spinner added in onCreate once the rows are in the adapter.
        getFragmentManager()
                .beginTransaction()
                .remove(mSpinnerFragment)
                .commit();


    }

    @Deprecated
    public void LoadMoviesGroups() {
        new MoviesGroupRequest(null, getActivity(), (list, error) -> {
            if (list != null) {
                Row row = createCardRow((ArrayList<Movie>) list, this.getString(R.string.Video));
                mRowsAdapter.add(row);
                getFragmentManager()
                        .beginTransaction()
                        .remove(mSpinnerFragment)
                        .commit();
            }
        });
    }

    /**
     * ArrayList overload: renders each Movie with CabinetCardPresenter, created with an unread
     * count of zero.
     */
    private Row createCardRow(ArrayList<Movie> collection, String title) {

        CabinetCardPresenter presenter = new CabinetCardPresenter(getActivity(), 0);
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(presenter);

        for (Movie i : collection) {
            adapter.add(i);
        }

        HeaderItem headerItem = new HeaderItem(title);
        return new CustomListRow(headerItem, adapter, collection);

    }

    /**
     * Renders group cards. It remembers the view holder of the card titled with the notifications
     * string so that an unread-count badge can be updated later.
     */
    class CabinetCardPresenter extends Presenter {
        private int unreadMessagesCount;

        private Context context;
        ViewHolder notificationsViewHolder;

        public CabinetCardPresenter(Context context, int unreadMessagesCount) {
            this.context = context;
            this.unreadMessagesCount = unreadMessagesCount;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder(new CabinetCardView(context));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            Movie movie = (Movie) item;

            // Matched by title text, so if several cards carry that title, the last one bound
            // keeps the badge.
            if (movie.getmTitle().equals(context.getString(R.string.notifications))) {
                this.notificationsViewHolder = viewHolder;
                updateUnreadMessagesCount(unreadMessagesCount);
            }

            ((CabinetCardView) viewHolder.view).updateUi(movie.getmTitle(),
                    movie.getCardImageUrl());
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            // Nothing to do.
        }

        /**
         * Stores the count even when no notifications card has been bound yet, so the next bind
         * applies it. A count above zero shows the number; zero or less hides the badge with GONE.
         */
        public void updateUnreadMessagesCount(int unreadMessagesCount) {
            this.unreadMessagesCount = unreadMessagesCount;

            if (notificationsViewHolder == null) {
                return;
            }

            TextView unreadMessagesCountText = (TextView) notificationsViewHolder.view
                    .findViewById(R.id.unread_messages_count_text);
            if (unreadMessagesCount > 0) {
                unreadMessagesCountText.setText(String.valueOf(this.unreadMessagesCount));
                unreadMessagesCountText.setVisibility(View.VISIBLE);
            } else {
                unreadMessagesCountText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Inflates categories_card_view into itself and is focusable, so the D-pad can select it.
     */
    class CabinetCardView extends BaseCardView {

        public CabinetCardView(Context context) {
            super(context);

            LayoutInflater.from(getContext()).inflate(R.layout.categories_card_view, this);

            setFocusable(true);
        }

        public void updateUi(String text, String cardImageUrl) {
            TextView textView = (TextView) findViewById(R.id.title_text);
            textView.setText(text);

            ImageView cardImageView = (ImageView) findViewById(R.id.main_image);

            // A numeric value is a drawable resource id, anything else is loaded as a URL
            try {
                // Example: "123" parses, so it is loaded as drawable resource 123; "abc" throws
                // NumberFormatException and is loaded as a path or URL instead. Both are resized
                // to 300 by 225.
                int drawableId = Integer.parseInt(cardImageUrl);
                Picasso.with(getContext())
                        .load(drawableId)
                        .resize(300, 225).into(cardImageView);
            } catch (NumberFormatException e) {
                Picasso.with(getContext())
                        .load(cardImageUrl)
                        .resize(300, 225).into(cardImageView);
            }
        }

    }
}
