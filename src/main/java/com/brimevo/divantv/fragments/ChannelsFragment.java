/*
 * Builds a Leanback browse of TV channel rows: either one row for a category passed in the
 * launching intent, or an "all" row, a favourites row and one row per category. Each row's channel
 * list is fetched first, then the current programme for each channel is fetched and written into
 * its description, and only then is the row handed to Utils.addRowO together with the loaded map
 * keyed by row index. Selecting the last card of the "all" row loads one more page into the shared
 * adapterMain, clicking a card fetches its stream details and opens the player with that row's
 * channels, and UpdateChannels bus events add or remove favourites.
 */
package com.brimevo.divantv.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.view.View;
import android.widget.TextView;

import com.brimevo.divantv.App;
import com.brimevo.divantv.CustomListRow;
import com.brimevo.divantv.R;
import com.brimevo.divantv.api.channels.ChanelsListRequest;
import com.brimevo.divantv.api.channels.ChannelInfoRequest;
import com.brimevo.divantv.api.channels.ChannelsCategoryRequest;
import com.brimevo.divantv.api.channels.ChannelsFavorRequest;
import com.brimevo.divantv.api.retrofit.RetrofitApi;
import com.brimevo.divantv.etc.OIArrayObjectAdapter;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.wait.RowsFragmentWithWaitDialog;
import com.brimevo.divantv.models.Epg;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.otto.events.UpdateChannels;
import com.brimevo.divantv.presenters.CardPresenterSelector;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import timber.log.Timber;

public class ChannelsFragment extends RowsFragmentWithWaitDialog {
    private String ApiKey;
    /**
     * Keys in loaded for the favourites and all rows. Being negative, they sort in the TreeMap
     * before category rows, which use 0 upward, with all (-2) ahead of favourites (-1).
     */
    public final static int FAVOR_INDEX = -1;
    public final static int ALL_INDEX = -2;
    /**
     * Adapter of the "all" row, filled by createCardRowAll and extended by the one-time pagination
     * in the selection listener, so its last index covers both pages.
     */
    ArrayObjectAdapter adapterMain;
    private static HashMap<String, ArrayList<Movie>> map;
    private ArrayList<Movie> channelsCategories;
    private PresenterSelector presenterSelectorMain;
    private boolean allLoaded;
    private boolean favorLoaded;
    /**
     * Maps row index to loaded flag and is handed to Utils.addRowO. It stays null in
     * single-category mode, which onEvent uses to ignore favourite updates.
     */
    private TreeMap<Integer, Boolean> loaded;
    private CustomListRow customListRow;
    /**
     * Channels of the extra page fetched for the "all" row; clicks on that row append them to the
     * player list.
     */
    ArrayList<Movie> paginMovies = new ArrayList<>();
    /**
     * Set once the extra page arrives, so at most one extra page is appended per fragment.
     */
    boolean isPaginLoaded = false;
    /**
     * Maps a row header title to that row's channel list and is used on click to pick the list
     * passed to the player. The favourites entry is favourList itself, so bus events change it in
     * place.
     */
    HashMap<String, ArrayList<Movie>> categories = new HashMap<String, ArrayList<Movie>>();
    /**
     * Running list of every loaded channel. Each click whose header is found in categories
     * replaces it with a copy of that row's list.
     */
    ArrayList<Movie> channels = new ArrayList<>();
    private int categoryId;
    private int countryId;
    /**
     * Every card holder ever selected, in selection order and with repeats; changeBg repaints all
     * of them.
     */
    private List<Presenter.ViewHolder> list = new ArrayList<>();
    /**
     * Channels shown in the favourites row. Empty means no favourites row exists, which onEvent
     * checks before building one.
     */
    private ArrayList<Movie> favourList;
    /**
     * Top-level adapter holding one list row per loaded section.
     */
    private final OIArrayObjectAdapter mRowsAdapter;
    /**
     * Adapter of the most recently built favourites row, replaced each time createCardFavourRow
     * runs; null until a favourites row is built.
     */
    private ArrayObjectAdapter adapterFavor;
    private boolean positioned;
    private TextView textView;
    private SpinnerFragment mSpinnerFragment;

    static {
        map = new HashMap<>();
    }

    /**
     * Sets the row adapter and both listeners at construction, so they are in place before
     * onCreate starts any requests.
     */
    public ChannelsFragment() {
        channelsCategories = new ArrayList<Movie>();
        favourList = new ArrayList<>();
        setExpand(true);
        mRowsAdapter = new OIArrayObjectAdapter(new ListRowPresenter());
        setExpand(true);
        positioned = true;
        setAdapter(mRowsAdapter);
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                    RowPresenter.ViewHolder rowViewHolder, Row row) {
                changeBg(itemViewHolder);
                // Selecting the last card of the "all" row loads the next page once
                if (getString(R.string.all).equals(row.getHeaderItem().getName())
                        && item instanceof Movie && adapterMain.indexOf(item)==adapterMain.size() - 1
                        && adapterMain.size() > 0  && !isPaginLoaded) {
                    // A null or empty page leaves isPaginLoaded false, so selecting the last card
                    // again retries the request.
                    new ChanelsListRequest(getWaitDialog(),getActivity(), 0, 0,100,100).execute((movies, error) -> {
                        if (movies != null) {
                            if (!movies.isEmpty()) {
                                List<Long> ids  = new ArrayList<>();
                                for (Movie movie:movies){
                                    ids.add(movie.getId());
                                }
                                // Fetches the current programme per channel id before appending,
                                // so the new cards already carry the programme title as their
                                // description. Channels with no entry in the returned map keep
                                // their old description.
                                RetrofitApi.getInstance().getCurrentChannels(ids, epg -> {
                                    for(Movie movie:movies) {
                                        Epg epg1 = epg.get(movie.getId());
                                        if(epg1!=null){
                                            movie.setDesc(epg1.getProgram().getmTitle());
                                        }
                                    }

                                    // Appends after the existing cards; for example, 100 cards
                                    // plus a page of 100 puts the new ones at indices 100 to 199.
                                    adapterMain.addAll(adapterMain.size(), movies);
                                    isPaginLoaded = true;
                                    paginMovies.addAll(movies);
                                });
                            }
                        }
                    });
                }
            }
        });
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                    RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item instanceof Movie) {
                    // A header found in categories gives the player that row's list. Otherwise, as
                    // in single-category mode where categories stays empty, the player gets
                    // whatever the channels field holds at that moment.
                    if (categories.containsKey(row.getHeaderItem().getName())) {
                        channels = new ArrayList<>(categories.get(row.getHeaderItem().getName()));
                        if(paginMovies.size()>0 && getString(R.string.all).equals(row.getHeaderItem().getName())){
                            // The "all" row's paged channels join a copy of its stored list.
                            channels.addAll(paginMovies);
                        }
                        // Fetches the channel's details and copies the stream URL, favourite flag
                        // and locked flag into the clicked card before opening the player; a null
                        // result opens nothing.
                        new ChannelInfoRequest(null,getActivity(),(int) ((Movie) item).getId()).execute((movie, error) -> {
                            if(movie!=null) {
                                ((Movie) item).setVideoUrl(movie.getVideoUrl());
                                ((Movie) item).setIsFavorite(movie.getFavorite());
                                ((Movie) item).setLocked(movie.isLocked());
                                Timber.d("Channels SIZE1   "+channels.size());
                                Timber.d("Channels FIRST1   "+channels.get(0));
                                Utils.openChannelPlayer((Movie) item, getActivity(), channels,row.getHeaderItem().getName());
                            }
                        });
                    } else  {
                        // Same detail fetch as above, but the player list is the channels field
                        // unchanged.
                        new ChannelInfoRequest(null,getActivity(),(int) ((Movie) item).getId()).execute((movie, error) -> {
                            if(movie!=null) {
                                ((Movie) item).setVideoUrl(movie.getVideoUrl());
                                ((Movie) item).setIsFavorite(movie.getFavorite());
                                ((Movie) item).setLocked(movie.isLocked());
                                Timber.d("Channels SIZE2   "+channels.size());
                                Utils.openChannelPlayer((Movie) item, getActivity(), channels,row.getHeaderItem().getName());
                            }
                        });
                    }
                }
            }
        });
        setMenuVisibility(true);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }


    @Override
    public void setExpand(boolean expand) {
        super.setExpand(expand);
    }

    /**
     * Adds the selected holder to list and repaints every tracked holder. The selected one's title
     * bar gets the focused colour and the rest get the normal background, so the previous
     * selection loses its highlight.
     */
    public void changeBg(Presenter.ViewHolder itemViewHolder) {
        list.add(itemViewHolder);
        for (Presenter.ViewHolder view : list) {
            if (view != null) {
                if (view == itemViewHolder) {
                    view.view.findViewById(R.id.title_layout).setBackgroundColor(
                            getResources().getColor(R.color.settings_title_focused));
                } else {
                    view.view.findViewById(R.id.title_layout)
                            .setBackgroundColor(
                                    getResources().getColor(R.color.settings_text_bg));
                }
            }
        }
    }

    /**
     * Keeps the favourites row in step with favourite changes posted on the app bus.
     */
    @Subscribe
    public void onEvent(final UpdateChannels event) {
        // A single category's view has no favourites row, nor has the browse before the
        // favourites arrive.
        if (loaded == null || event.isRemove() && adapterFavor == null) {
            return;
        }
        if (event.isRemove()) {
            // With more than one card, only the card is removed; removing the last card also drops
            // the whole row.
            if (adapterFavor.size() > 1) {
                adapterFavor.remove(event.getItem());
            } else if (adapterFavor.size() == 1) {
                adapterFavor.remove(event.getItem());
                // Removes the row at top-level index 1, the slot the favourites row takes when the
                // all row sits at 0. favourList is then cleared so the next addition rebuilds the
                // row.
                mRowsAdapter.remove(mRowsAdapter.get(1));
                mRowsAdapter.notifyItemRangeChanged(1, 1);
                favourList.clear();
            }
        } else {
            // The first favourite after the list was empty builds a fresh row and adapter through
            // createCardFavourRow; later ones only extend adapterFavor.
            if (favourList.size() == 0) {
                favourList.add(event.getItem());
                addRow(FAVOR_INDEX, createCardFavourRow(favourList, getString(R.string.favorites)));
            } else {
                adapterFavor.add(event.getItem());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title text lives in the hosting browse fragment's title group and is found from the
        // root view. onResume restores it and onStop blanks it.
        textView = (TextView) view.getRootView().findViewById(R.id.browse_title_group).findViewById(R.id.title_text);
        textView.setText(R.string.Chanels);
        textView.setTextSize(40);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus that onCreate registered with, so UpdateChannels events stop
        // reaching this fragment.
        App.getBus().unregister(this);
        // Removing the spinner can throw IllegalStateException once the activity's state is saved
        // or gone; that case is only logged.
        try{
            getFragmentManager().beginTransaction().remove(mSpinnerFragment).commit();
        } catch (IllegalStateException e) {
            Timber.d("Activity has been destroyed");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        textView.setText(R.string.Chanels);
        textView.setTextSize(40);
    }

    @Override
    public void onStop() {
        super.onStop();
        getWaitDialog().forceHide();
        textView.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        App.getBus().register(this);
        super.onCreate(savedInstanceState);
        ApiKey = Setting.getAuthKey(getActivity());
        presenterSelectorMain = new CardPresenterSelector(getActivity());
        adapterMain = new ArrayObjectAdapter(presenterSelectorMain);
        mSpinnerFragment = new SpinnerFragment();
        getFragmentManager().beginTransaction().add(R.id.main_browse_fragment,mSpinnerFragment).commit();
        Intent intent = getActivity().getIntent();
        String action = intent.getStringExtra("action");
        // Missing extras default to 0, which the check below treats as the full browse.
        categoryId = intent.getIntExtra("category_id", 0);
        countryId = intent.getIntExtra("country_id", 0);
        // Only the channels_browse action with a positive category shows a single category. The
        // action extra is then removed, so a later creation from the same intent builds the full
        // browse.
        if (action != null && action.equals("channels_browse") && categoryId > 0) {
            loadCategory(categoryId, countryId);
            intent.removeExtra("action");
        } else {
            // loaded is created only in this branch, and its absence marks single-category mode.
            loaded = new TreeMap<>();
            loadChannels();
            loadChannelsFavour();
            loadCategories();
        }
        // Tells the host browse fragment this fragment is ready; rows keep arriving afterwards
        // from the request callbacks.
        BrowseFragment.FragmentHost fragmentHost = getMainFragmentAdapter().getFragmentHost();
        if (fragmentHost != null) {
            fragmentHost.notifyDataReady(getMainFragmentAdapter());
        }
    }

    /**
     * Shows one row for a category, titled with the first returned channel's category name, then
     * removes the spinner. commitAllowingStateLoss is used because the callback may run after
     * state is saved, and isAdded skips the removal when the fragment is detached.
     */
    public void loadCategory(int categoryId, int countryId) {
        // Skips the request once loadCategories has filled channelsCategories.
        if (channelsCategories.size() == 0) {
            new ChanelsListRequest(null,getActivity(), categoryId, countryId, 50)
                    .execute((movies, error) -> {
                if (movies != null) {
                    CustomListRow listRow = createCardRow((ArrayList<Movie>) movies, movies.get(0).getmCategories());
                    mRowsAdapter.add(listRow);
                }
                if (isAdded()) {
                    getFragmentManager().beginTransaction().remove(mSpinnerFragment).commitAllowingStateLoss();
                }
            });
        }
    }

    /**
     * Fetches the category list, then one channel request per category. Each response becomes a
     * row added under its category's position in that list, not under the order in which responses
     * arrive.
     */
    public void loadCategories() {
        new ChannelsCategoryRequest(null,getActivity(), (data, error) -> {
            if (data != null) {
                if (data.size() > 0) {
                    channelsCategories.addAll(data);
                    int position = 0;
                    for (final Movie category : channelsCategories) {
                        // Captured per iteration because position keeps changing before the
                        // callbacks run; for example, the third category uses index 2.
                        final int rowIndex = position;
                        // Registers each slot as not yet loaded before its request starts.
                        loaded.put(position, false);
                        new ChanelsListRequest(null,App.getAppContext(), (int) category.getId(), 0, 50)
                                .execute((chanels, err) -> {
                                    if (chanels != null) {
                                        ArrayList<Movie> movies = (ArrayList<Movie>) chanels;
                                        CustomListRow listRow = createCardRow(movies, category.getmTitle());

                                        channels.addAll(chanels);
                                        categories.put(category.getmTitle(), movies);
                                        // Any category response removes the spinner while the
                                        // fragment is still attached.
                                        if (isAdded()) {
                                            getFragmentManager().beginTransaction().remove(mSpinnerFragment).commitAllowingStateLoss();
                                        }
                                        // The row is added only after the programme titles are
                                        // set, so its cards show them from the start.
                                        appendCurrentChannel(chanels, listRow, () -> {
                                            addRow(rowIndex, listRow);
                                        });
                                    }
                                });
                        position++;
                    }
                }
            }
        });
    }

    /**
     * Delegates placement to Utils.addRowO with the loaded map; position is ALL_INDEX, FAVOR_INDEX
     * or a category index.
     */
    private void addRow(int position, Row row) {
        Utils.addRowO(position, row, loaded, mRowsAdapter);
    }

    /**
     * Loads the all row into adapterMain and records its list under the all title for clicks. Once
     * the programmes are set, it adds the row and selects row 0 after 100 ms unless the favourites
     * row has loaded by then.
     */
    public void loadChannels() {
        loaded.put(ALL_INDEX, false);
        new ChanelsListRequest(null,getActivity(), 0, 0, 100)
                .execute((movies, error) -> {
            if (movies != null) {
                ArrayList<Movie> chanels = (ArrayList<Movie>) movies;
                CustomListRow listRow = createCardRowAll(chanels, getString(R.string.all));
                categories.put(getString(R.string.all), chanels);
                channels.addAll(movies);
                appendCurrentChannel(movies, listRow, () -> {
                    addRow(ALL_INDEX, listRow);
                    allLoaded = true;
                    // If favourites arrive within the delay, their callback chooses the selection
                    // instead.
                    if (!favorLoaded) {
                        new Handler().postDelayed(() -> {
                            if (!favorLoaded) {
                                setSelectedPosition(0);
                            }
                        }, 100);
                    }
                });
            }
        });
    }

    /**
     * Collects the ids of movies, asks for each channel's current programme, and writes the
     * programme title into the description of each of the row's movies found in the result, then
     * runs finish. Callers pass the row built from the same list, so the ids and cards match; a
     * channel missing from the result keeps its description.
     */
    private void appendCurrentChannel(List<Movie> movies, CustomListRow row, OnFinish finish) {
        List<Long> ids = new ArrayList<>();
        for (Movie movie:movies) {
            ids.add(movie.getId());

        }
        RetrofitApi.getInstance().getCurrentChannels(ids, epg -> {
            for(Movie movie:row.getMovies()) {
                Epg epg1 = epg.get(movie.getId());
                if(epg1!=null){
                    movie.setDesc(epg1.getProgram().getmTitle());
                }
            }
            finish.finish();
        });
    }

    /**
     * Fetches favourites, drops adult channels and builds the favourites row. An empty result adds
     * no row and leaves favorLoaded false.
     */
    public void loadChannelsFavour() {
        loaded.put(FAVOR_INDEX, false);
        new ChannelsFavorRequest(null,getActivity(), (data, error) -> {
            if (data != null) {
                Iterator<Movie> iter = data.iterator();

                while (iter.hasNext()) {
                    Movie channel = iter.next();

                    if (channel.getIsAdult()) {
                        iter.remove();
                    }
                }
                ArrayList<Movie> movies = (ArrayList<Movie>) data;
                CustomListRow listRow;
                listRow = createCardFavourRow(movies,
                        getString(R.string.favorites));
                // Registers favourList, not data, under the favourites title, so clicks on that
                // row see later bus updates to favourList.
                categories.put(getString(R.string.favorites), favourList);
                channels.addAll(data);
                favourList.addAll(data);
                if (!data.isEmpty()) appendCurrentChannel(data, listRow, () -> {
                    addRow(FAVOR_INDEX, listRow);
                    favorLoaded = true;
                    // Selects the favourites row: index 1 when the all row is already shown above
                    // it, otherwise 0.
                    setSelectedPosition(allLoaded ? 1 : 0);
                });
            }
        }).execute();
    }

    /**
     * Joins the ids of every list in the static map with a comma after each; for example, ids 5
     * and 7 give "5,7,". The order follows the map's iteration, and an empty map gives an empty
     * string.
     */
    public String channelIds() {
        String s = "";
        for (ArrayList<Movie> movies : map.values()) {
            for (Movie movie : movies) {
                s += movie.getId() + ",";
            }
        }
        return s;
    }

    /**
     * Builds a row with its own adapter holding the movies in order. The same list goes to
     * CustomListRow, and appendCurrentChannel later walks it through getMovies. The row is also
     * stored in customListRow.
     */
    private CustomListRow createCardRow(ArrayList<Movie> movies, String headerText) {
        HeaderItem cardPresenterHeader;
        CardPresenterSelector presenterSelector = new CardPresenterSelector(getActivity());
        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(presenterSelector);
        for (Movie movie : movies) {
            arrayObjectAdapter.add(movie);
        }
        cardPresenterHeader = new HeaderItem(headerText);
        customListRow = new CustomListRow(cardPresenterHeader, arrayObjectAdapter, movies);

        return customListRow;
    }

    public ArrayObjectAdapter getAdapterFavor() {
        return adapterFavor;
    }

    /**
     * Replaces adapterFavor with a new adapter for this row, so onEvent works on the most recently
     * built favourites row. The content description is the first channel's title when there is
     * one.
     */
    private CustomListRow createCardFavourRow(ArrayList<Movie> movies, String headerText) {
        HeaderItem cardPresenterHeader;
        CustomListRow listRow;
        CardPresenterSelector presenterSelector = new CardPresenterSelector(getActivity());
        adapterFavor = new ArrayObjectAdapter(presenterSelector);
        adapterFavor.addAll(0, movies);
        cardPresenterHeader = new HeaderItem(headerText);
        listRow = new CustomListRow(cardPresenterHeader, adapterFavor, movies);
        if (!movies.isEmpty()) {
            listRow.setContentDescription(movies.get(0).getmTitle());
        }

        return listRow;
    }

    /**
     * Unlike createCardRow, fills the shared adapterMain, so the pagination's appended cards show
     * up in this row.
     */
    private CustomListRow createCardRowAll(ArrayList<Movie> movies, String headerText) {
        HeaderItem cardPresenterHeader;
        for (Movie movie : movies) {
            adapterMain.add(movie);
        }
        cardPresenterHeader = new HeaderItem(headerText);
        customListRow = new CustomListRow(cardPresenterHeader, adapterMain, movies);

        return customListRow;
    }

    /**
     * Callback run once the programme titles have been applied to a row.
     */
    @FunctionalInterface
    interface OnFinish {
        void finish();
    }
}
