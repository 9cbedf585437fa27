/*
 * Shows the user's viewing history as a five-column grid that mixes movies, radio, channels and
 * EPG programmes, newest first. onCreate builds the adapter and grid, restores the last selected
 * card, and loadHistory starts four history requests, each paired with the member list it fills,
 * with addItemsToAdapter registered to merge and sort them. A click routes by Movie type: movies
 * open details directly, while channel, radio and EPG entries first fetch fresh info and then
 * launch a player or detail screen. The hosting activity must implement ClearHistoryListener, and
 * the search orb is turned into its clear button. createTestHistory fills history from four list
 * requests, counting completions in synchronized methods before posting each entry.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.TitleView;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.DetailViewExampleActivity;
import com.brimevo.divantv.activity.DetailsActivity;
import com.brimevo.divantv.api.AddToHistoryRequest;
import com.brimevo.divantv.api.ApiSingleton;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.RadioInfoRequest;
import com.brimevo.divantv.api.cabinet.history.ChannelHistoryRequest;
import com.brimevo.divantv.api.cabinet.history.EPGHistoryRequest;
import com.brimevo.divantv.api.cabinet.history.MovieHistoryRequest;
import com.brimevo.divantv.api.cabinet.history.RadioHistoryRequest;
import com.brimevo.divantv.api.channels.ChanelsListRequest;
import com.brimevo.divantv.api.channels.ChannelInfoRequest;
import com.brimevo.divantv.api.dvr.EPGInfoRequest;
import com.brimevo.divantv.api.dvr.EPGListRequest;
import com.brimevo.divantv.api.movies.MoviesListRequest;
import com.brimevo.divantv.api.radio.RadioListRequest;
import com.brimevo.divantv.etc.Constants;
import com.brimevo.divantv.etc.ListPromise;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.radio.MusicExampleActivity;
import com.brimevo.divantv.fragments.wait.VerticalGridFragmentWithWaitDialog;
import com.brimevo.divantv.models.Movie;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Relies on the wait-dialog grid base class for initWaitDialog and getWaitDialog, which every
 * request here is given so it can show and hide progress.
 */
public class WatchHistoryFragment extends VerticalGridFragmentWithWaitDialog {
    private static final int NUM_COLUMNS = 5;

    /**
     * Read from settings in onCreate and passed only to DetailsActivity when a movie card is
     * clicked.
     */
    private String ApiKey;
    private ArrayObjectAdapter historyAdapter;
    private ClearHistoryListener listener;
    /**
     * Each of these four lists is handed to ListPromise alongside its request and is merged in
     * addItemsToAdapter; radioHistory also becomes the playlist for MusicExampleActivity.
     */
    private List<Movie> movies = new ArrayList<>();
    private List<Movie> radioHistory = new ArrayList<>();
    /**
     * Bundle key under which selectedPos survives recreation; the selection listener keeps
     * selectedPos equal to the focused card's adapter index.
     */
    private String SELECTED_POSITION_KEY = "selected_pos";
    private int selectedPos = 0;

    /**
     * Also passed to Utils.openChannelPlayer as the channel list when a channel card is clicked.
     */
    private List<Movie> channels = new ArrayList<>();
    private List<Movie> epg = new ArrayList<>();

    /**
     * Collects list results with their history type; a Movie equal to an existing key replaces
     * that key's type, as HashMap keeps one value per key.
     */
    HashMap<Movie, AddToHistoryRequest.HistoryContentType> movieHashMap = new HashMap<>();
    /**
     * Number of list requests that have delivered a non-null result; the map is posted when it
     * passes 3.
     */
    int compReqCnt = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement ClearHistoryListener.
        listener = (ClearHistoryListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyAdapter = new ArrayObjectAdapter(new HistoryCardPresenter(getActivity()));
        setAdapter(historyAdapter);
        setTitle(getString(R.string.history));
        // The entrance transition is prepared only on first creation; setupFragment later posts
        // startEntranceTransition after 500 ms.
        if (savedInstanceState == null) {
            prepareEntranceTransition();
        }
        setupFragment();
        ApiKey = Setting.getAuthKey(getActivity());
        if (savedInstanceState != null) {
            selectedPos = savedInstanceState.getInt(SELECTED_POSITION_KEY, 0);
        }
        // Runs on every creation, so a recreated fragment reloads history and then reselects the
        // restored position.
        loadHistory();
    }

    public void loadHistory() {
        // On cancel, all four history requests are cancelled by their class-name tags before the
        // screen is left via back press, so no late result reaches a closed fragment.
        initWaitDialog(true, true, message -> {
            ApiSingleton.getInstance(getActivity()).cancelAllWithStringTags(
                    MovieHistoryRequest.class.getSimpleName(),
                    ChannelHistoryRequest.class.getSimpleName(),
                    RadioHistoryRequest.class.getSimpleName(),
                    EPGHistoryRequest.class.getSimpleName()
            );
            getActivity().onBackPressed();
        });

        new ListPromise()
                .add(new MovieHistoryRequest(getActivity(), getWaitDialog(), null, null), movies)
                .add(new RadioHistoryRequest(getActivity(), getWaitDialog(), null), radioHistory)
                .add(new ChannelHistoryRequest(getActivity(), getWaitDialog(), null), channels)
                .add(new EPGHistoryRequest(getActivity(), getWaitDialog()), epg).then(this::addItemsToAdapter);
    }

    public void addItemsToAdapter(){
        List<Movie> list = new ArrayList<>();
        list.addAll(movies);
        list.addAll(radioHistory);
        list.addAll(channels);
        list.addAll(epg);

        // Sorts by last-view timestamp descending: entries with ts 200 and 100 come out as 200,
        // 100. Comparing rather than subtracting avoids narrowing a long difference to int, and
        // equal timestamps keep merge order since Collections.sort is stable.
        Collections.sort(list, (movie1, movie2) -> {
            if (movie1.getLastViewTs() > movie2.getLastViewTs())
                return -1;
            if (movie1.getLastViewTs() < movie2.getLastViewTs())
                return 1;
            return 0;
        });
        // Clearing first stops a repeated load from showing entries twice.
        historyAdapter.clear();
        historyAdapter.addAll(0, list);

        if (list.size() > 0) {
            // The search orb acts as the clear-history button; it only calls the listener when the
            // grid shows some history.
            setOnSearchClickedListener(view1 -> {
                if (listener != null) {
                    if (historyAdapter.size() == 0) {
                        Toaster.showShort(getActivity(), R.string.history_not_found);
                    } else listener.clearHistoryClick();

                }
            });
            // Restores the index saved in onSaveInstanceState, or 0 on first start.
            setSelectedPosition(selectedPos);
        } else {
            // With no history, a large centered message is added straight to the fragment's root
            // view, which is cast to ViewGroup; any exception while doing so is ignored so the
            // wait dialog below is still hidden.
            try {
                TextView textView = new TextView(getActivity());
                textView.setText(R.string.history_not_found);
                textView.setTextSize(40);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                );

                ((ViewGroup) getView()).addView(textView, params);
            } catch (Exception e) {
            }
        }
        // Reached in both branches, so the wait dialog closes whether or not history was found.
        getWaitDialog().forceHide();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The default title icon is shrunk to 0×0 instead of removed, and the orb gets a delete
        // icon to match its clear-history role.
        ImageView stub = (ImageView) view.findViewById(R.id.icon);
        View searchOrbView = view.findViewById(R.id.search_orb);
        if (searchOrbView != null)
            searchOrbView.setBackgroundResource(R.drawable.delete_ic);
        if (stub != null) {
            ViewGroup.LayoutParams p = stub.getLayoutParams();
            p.width = 0;
            p.height = 0;
            stub.setLayoutParams(p);
        }
        TitleView titleView = (TitleView) view.findViewById(R.id.browse_title_group);
        if (titleView == null)
            return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        // Converts 160 dp to pixels for the current screen density before resizing the title
        // group.
        params.height = Utils.convertDpToPixel(getActivity(), 160);
        titleView.setLayoutParams(params);

    }

    private void setupFragment() {
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);
        // The Handler binds to the looper of the thread running onCreate, so the transition starts
        // on the UI thread half a second later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startEntranceTransition();
            }
        }, 500);
        setOnItemViewClickedListener(new ItemViewClickedListener());
        // indexOf returns -1 for items not in historyAdapter; those selections leave selectedPos
        // unchanged.
        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (historyAdapter.indexOf(item) < 0) return;
            selectedPos = historyAdapter.indexOf(item);
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and read back in onCreate under the same key.
        outState.putInt(SELECTED_POSITION_KEY, selectedPos);
    }

    /**
     * Binds a Movie to a card with title, poster and, for some types, a channel logo; Glide loads
     * images asynchronously into the holder's views.
     */
    class HistoryCardPresenter extends Presenter {

        private Context context;

        public HistoryCardPresenter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {

            View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lb_image_card_view_improved, parent, false);
            return new HistoryViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            Movie movie = (Movie) item;
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;
            historyViewHolder.mTitleView.setText(movie.getmTitle());

            Glide.with(context)
                    .load(movie.getCardImageURI().toString())
                    .into(historyViewHolder.mImageView);

            // Only movie and EPG cards show the source channel logo. Because holders are reused,
            // the other branch must set the icon invisible, or a recycled card would keep the
            // previous logo; INVISIBLE rather than GONE keeps the card layout the same size.
            if (movie.getType().equals(Movie.Type.MOVIES) || movie.getType().equals(Movie.Type.EPG)) {
                historyViewHolder.mChannelIcon.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(movie.getSourceChannelLogoUrl())
                        .into(historyViewHolder.mChannelIcon);
                Timber.d("url icon: " + movie.getmTitle() + "  " + movie.getSourceChannelLogoUrl());
            } else
                historyViewHolder.mChannelIcon.setVisibility(View.INVISIBLE);

        }

        /**
         * Nothing is released on unbind; the next bind overwrites the title and images.
         */
        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }

        class HistoryViewHolder extends Presenter.ViewHolder {
            private TextView mTitleView;
            private ImageView mImageView, mChannelIcon;
            private ViewGroup mInfoArea;

            public HistoryViewHolder(View view) {
                super(view);
                mTitleView = (TextView) view.findViewById(R.id.history_title_text);
                mImageView = (ImageView) view.findViewById(R.id.history_main_image);
                mChannelIcon = (ImageView) view.findViewById(R.id.main_icon);
                mInfoArea = (ViewGroup) view.findViewById(R.id.history_info_area);
                // Cards must be focusable so D-pad navigation can select and click them.
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);


                view.setBackgroundColor(context.getResources().getColor(R.color.settings_view_bg));
                mInfoArea.setBackgroundColor(ContextCompat.getColor(context, R.color.app_guidedstep_dialog_actions_background));
            }
        }
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Items of any other class are ignored.
            if (!(item instanceof Movie))
                return;
            Movie movie = (Movie) item;
            if (movie.getType().equals(Movie.Type.MOVIES)) {
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("Movie", movie);
                intent.putExtra("ApiKey", ApiKey);
                getActivity().startActivity(intent);
            } else if (movie.getType().equals(Movie.Type.CHANNELS)) {
                // A non-null channel info copies the stream URL and favourite flag onto the
                // clicked entry before opening the player; a null result does nothing.
                BaseSimpleRequest.OnResponseListener<Movie> responseListener = (channelInfo, isSuccess) -> {
                    if (channelInfo != null) {
                        movie.setVideoUrl(channelInfo.getVideoUrl());
                        movie.setIsFavorite(channelInfo.getFavorite());
                        Utils.openChannelPlayer(movie, getActivity(), channels, null);
                    }
                };
                // The id is a long and is cast to int for this request, so ids above
                // Integer.MAX_VALUE would wrap.
                new ChannelInfoRequest(null, getActivity(), (int) movie.getId()).execute(responseListener);


            } else if (movie.getType().equals(Movie.Type.RADIO)) {
                initWaitDialog(false, false, null);

                new RadioInfoRequest(getActivity(), getWaitDialog(),
                        String.valueOf(movie.getId()), new BaseSimpleRequest.OnResponseListener<Movie>() {
                    @Override
                    public void onResponse(Movie movie, boolean isSuccess) {
                        if (movie != null) {
                            Intent intent = new Intent(getActivity(), MusicExampleActivity.class);
                            intent.putExtra("Radio", movie);
                            // The cast holds because radioHistory is the ArrayList created at
                            // field initialization.
                            intent.putExtra("AllRadios", (Serializable) radioHistory);
                            intent.putExtra("HeaderName", getString(R.string.history));
                            getActivity().startActivity(intent);
                        }
                    }
                });
            } else if (movie.getType().equals(Movie.Type.EPG)) {
                initWaitDialog(false, false, null);
                // Copies playback URL, details, channels, timing, description and country from the
                // fetched programme onto the clicked entry, then opens it under the "DVR" extra.
                BaseSimpleRequest.OnResponseListener<Movie> listener = (programInfo, isSuccess) -> {
                    if (programInfo != null) {
                        movie.setVideoUrl(programInfo.getVideoUrl());
                        movie.setDetailsModels(programInfo.getDetailsModels());
                        movie.setChannels(programInfo.getChannels());
                        movie.setStartTs(programInfo.getStartTs());
                        movie.setStorageTillTs(programInfo.getStorageTillTs());
                        movie.setDesc(programInfo.getDesc());
                        movie.setCountry(programInfo.getCountry());
                        Intent intent = new Intent(getActivity(), DetailViewExampleActivity.class);
                        intent.putExtra("DVR", movie);
                        getActivity().startActivity(intent);
                    }
                };

                // The listener goes to the request's constructor here, unlike the channel branch,
                // which calls execute.
                new EPGInfoRequest(getWaitDialog(), getActivity(), (int) movie.getId(), listener);
            } else {
                // Types other than movies, channels, radio and EPG only show a toast.
                Toaster.showShort(getActivity(), "Coming soon!");
            }

        }
    }

    /**
     * Starts four list requests (50 movies, 50 channels, 50 radios, 100 EPG entries); each
     * non-null result is passed to addListToTestHistory with its history type.
     */
    private synchronized void createTestHistory() {
        new MoviesListRequest(null, getActivity(), 42, 80, 0, Constants.Http.CURRENT_YEAR, 50, 0).execute(new BaseSimpleRequest.OnResponseListener<List<Movie>>() {
            @Override
            public void onResponse(List<Movie> movies, boolean isSuccess) {
                if (movies != null) {
                    for (Movie movie : movies) {
                    }
                    addListToTestHistory(movies, AddToHistoryRequest.HistoryContentType.movie);
                }
            }
        });

        new ChanelsListRequest(null, getActivity(), 0, 0, 50).execute(new BaseSimpleRequest.OnResponseListener<List<Movie>>() {
            @Override
            public void onResponse(List<Movie> movies, boolean isSuccess) {
                if (movies != null) {
                    for (Movie movie : movies) {
                    }
                    addListToTestHistory(movies, AddToHistoryRequest.HistoryContentType.channel);
                }
            }
        });


        new RadioListRequest(getActivity(), null, null, 50).execute(new BaseSimpleRequest.OnResponseListener<List<Movie>>() {
            @Override
            public void onResponse(List<Movie> movies, boolean isSuccess) {
                if (movies != null) {
                    for (Movie movie : movies) {
                    }
                    addListToTestHistory(movies, AddToHistoryRequest.HistoryContentType.radio);
                }
            }
        });


        new EPGListRequest(getActivity(), null, null, 100, 0).execute(new BaseSimpleRequest.OnResponseListener<List<Movie>>() {
            @Override
            public void onResponse(List<Movie> movies, boolean isSuccess) {
                if (movies != null) {
                    for (Movie movie : movies) {
                    }
                    addListToTestHistory(movies, AddToHistoryRequest.HistoryContentType.dvr);
                }
            }
        });


    }

    // Sends the collected entries to history once all four list requests have completed.
    private synchronized void addListToTestHistory(List<Movie> list, AddToHistoryRequest.HistoryContentType type) {
        for (Movie movie : list) {
            movieHashMap.put(movie, type);
        }
        // Only the fourth non-null result makes the count exceed 3; e.g. lists of 50, 50, 50 and
        // 100 distinct entries then post 250 history requests.
        compReqCnt++;
        if (compReqCnt > 3) {
            for (Movie movie : movieHashMap.keySet()) {
                runHistoryRequestWithDelay(movie.getId(), movieHashMap.get(movie));
            }
        }
    }

    /**
     * Logs the id and type, blocks the calling thread for one second, then builds an
     * AddToHistoryRequest; with 250 entries that is about 250 seconds.
     */
    private void runHistoryRequestWithDelay(long movieId, AddToHistoryRequest.HistoryContentType type) {
        Timber.d("add " + movieId + " " + type);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        new AddToHistoryRequest(getActivity(), null, null, type, movieId);
    }

    /**
     * Implemented by the host activity; called from the search orb only when the grid is not
     * empty.
     */
    public interface ClearHistoryListener {
        public void clearHistoryClick();
    }
}
