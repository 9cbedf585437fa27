/*
 * Builds a leanback screen of radio station rows. onCreate shows a spinner fragment and then
 * starts asynchronous requests: one for favorites, one for all stations, and one per category.
 * Each callback turns its result into a CustomListRow and passes it to Utils.addRowO with a slot
 * key (-1 favorites, -2 all stations, 0 and up for categories) that is also recorded in
 * rowLoadState. Clicking a card opens MusicExampleActivity with that station and its row's list.
 * UpdateRadio bus events add stations to or remove them from the favorites row, and selecting the
 * last card of the all-stations row loads the next page.
 */
package com.brimevo.divantv.fragments.radio;

import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.view.View;
import android.widget.TextView;

import com.brimevo.divantv.App;
import com.brimevo.divantv.CustomListRow;
import com.brimevo.divantv.R;
import com.brimevo.divantv.api.radio.RadioCatRequest;
import com.brimevo.divantv.api.radio.RadioListFavorRequest;
import com.brimevo.divantv.api.radio.RadioListRequest;
import com.brimevo.divantv.etc.OIArrayObjectAdapter;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.SpinnerFragment;
import com.brimevo.divantv.fragments.wait.RowsFragmentWithWaitDialog;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.otto.events.UpdateRadio;
import com.brimevo.divantv.presenters.CardPresenterSelector;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import timber.log.Timber;

/*
 * Shows radio stations in rows: favorites, all stations and one row per category
 */
public class RadioFragment extends RowsFragmentWithWaitDialog {


    private static HashMap<String, ArrayList<Movie>> map = new HashMap<>();
    /**
     * Radio Categories from server
     **/
    private ArrayList<Movie> radioCategories = new ArrayList<>();

    /**
     * Holds the same stations as adapterFavor. onRadioUpdate uses its size to decide whether a
     * favorites row already exists.
     */
    private ArrayList<Movie> radioFavour = new ArrayList<>();

    /**
     * The adapter that holds the rows. It is created and attached in the constructor, so it exists
     * before any request callback adds a row.
     */
    private final OIArrayObjectAdapter mRowsAdapter;
    /**
     * Set only by a successful loadAllStations. The selection listener appends later pages to this
     * adapter and compares rows against allRadiosRow.
     */
    private ArrayObjectAdapter allRadiosAdapter;
    private Row allRadiosRow;
    /**
     * Replaced each time createCardFavourRow runs, and null until then.
     */
    private ArrayObjectAdapter adapterFavor;
    /**
     * changeBg appends every holder passed to it, so repeated selections add duplicates.
     */
    private List<Presenter.ViewHolder> list = new ArrayList<>();
    private SpinnerFragment mSpinnerFragment;

    private TextView textView;

    /**
     * Maps row slot keys to load state; put(…, false) marks a slot as pending. A TreeMap keeps the
     * keys ordered as -2, -1, 0, 1, and so on.
     */
    TreeMap<Integer, Boolean> rowLoadState;

    /**
     * Category filter passed to the first all-stations request and to every later page request.
     */
    String arr[] = {"0"};

    /**
     * Read in onCreate and passed to the player activity with each click.
     */
    private String ApiKey;

    public RadioFragment() {

        setExpand(true);
        mRowsAdapter = new OIArrayObjectAdapter(new ListRowPresenter());
        setExpand(true);
        setAdapter(mRowsAdapter);
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder viewHolder, Object o, RowPresenter.ViewHolder viewHolder1, Row row) {

                // Clicks on anything that is not a Movie are ignored.
                if (o instanceof Movie) {
                    Movie selectedRadio = (Movie) o;
                    Intent intent = new Intent(getActivity(), MusicExampleActivity.class);
                    intent.putExtra("Radio", selectedRadio);
                    // The cast relies on every row being a CustomListRow, which holds for every
                    // row this class builds.
                    intent.putExtra("AllRadios", (Serializable) ((CustomListRow) row).getMovies());
                    intent.putExtra("HeaderName", row.getHeaderItem().getName());
                    intent.putExtra("ApiKey", ApiKey);
                    getActivity().startActivity(intent);
                }
            }
        });

        setMenuVisibility(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title view is found through the root view's browse title group, so it depends on the
        // host layout.
        textView = (TextView) view.getRootView().findViewById(R.id.browse_title_group).findViewById(R.id.title_text);
        textView.setText(R.string.Radio);
        textView.setTextSize(40f);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void setExpand(boolean b) {
        super.setExpand(b);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe
    public void onRadioUpdate(UpdateRadio updateRadio) {
        if (updateRadio.isRemove()) {
            // With more than one favorite, only the card is removed. With exactly one, the whole
            // row at index 1 is taken to be the favorites row and is dropped.
            if (adapterFavor.size() > 1) {
                adapterFavor.remove(updateRadio.getItem());
                radioFavour.remove(updateRadio.getItem());
            } else if (adapterFavor.size() == 1) {
                adapterFavor.remove(updateRadio.getItem());
                mRowsAdapter.remove(mRowsAdapter.get(1));
                mRowsAdapter.notifyItemRangeChanged(1, 1);
                // Clearing the list makes the next add rebuild a fresh favorites row.
                radioFavour.clear();
            }

        } else {
            // An empty list means there is no favorites row, so the first added station creates
            // one in slot -1.
            if (radioFavour.size() == 0) {
                radioFavour.add(updateRadio.getItem());
                addRow0(-1, createCardFavourRow(radioFavour, getString(R.string.favorites)).getRow());
                return;
            }
                adapterFavor.add(updateRadio.getItem());
                radioFavour.add(updateRadio.getItem());
        }
    }

    /**
     * Highlights the title bar of the selected card and resets every other remembered card to the
     * normal color. Null holders are skipped.
     */
    public void changeBg(Presenter.ViewHolder holder) {

        list.add(holder);
        for (Presenter.ViewHolder viewHolder : list) {
            if (viewHolder == holder) {
                if (viewHolder != null)
                    viewHolder.view.findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.settings_title_focused));
            } else {
                if (viewHolder != null)
                    viewHolder.view.findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.settings_text_bg));
            }

        }

    }

    @Override
    public void onDestroy() {
        // Unregistering first stops bus events from reaching a fragment that is being torn down.
        App.getBus().unregister(this);
        super.onDestroy();
        // Removing the spinner can throw IllegalStateException once the activity is gone. That
        // case is only logged.
        try {
            getFragmentManager().beginTransaction().remove(mSpinnerFragment).commit();
        } catch (IllegalStateException e) {
            Timber.d("Activity has been destroyed");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop clears the title, so it is set again here each time the fragment resumes.
        textView.setText(R.string.Radio);
        textView.setTextSize(40f);
    }

    @Override
    public void onStop() {
        super.onStop();
        textView.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment registers before any request starts, so favorites events can arrive while
        // rows are loading.
        App.getBus().register(this);
        ApiKey = Setting.getAuthKey(getActivity());
        //Show the spinner fragment while the data isn't ready
        mSpinnerFragment = new SpinnerFragment();

        getFragmentManager().beginTransaction()
                .add(R.id.main_browse_fragment, mSpinnerFragment).commit();

        // Must be created before the load methods below, because each of them puts its slot key
        // into this map.
        rowLoadState = new TreeMap<>();

        loadRadioFavour();

        loadAllStations();

        loadRadioByCat();
        // Reports the data as ready at once, before any request has returned; rows are added later
        // as callbacks arrive.
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    public void loadAllStations() {
        // Slot -2 is marked pending until the all-stations row arrives. An empty or failed result
        // leaves no row in that slot.
        rowLoadState.put(-2, false);

        RadioFragment homeFragment = this;

        RadioListRequest request = new RadioListRequest(getActivity(), null, arr, 50);
        request.execute((result, throwable) -> {
            // The isAdded check keeps rows from being built after the fragment has been detached.
            if (result != null && !result.isEmpty() && homeFragment.isAdded()) {
                RowResponse response = homeFragment.createCardRow((ArrayList<Movie>) result, getString(R.string.all));
                // The adapter and row are kept so the selection listener can page more stations
                // into this same row.
                homeFragment.allRadiosAdapter = response.getAdapter();
                homeFragment.allRadiosRow = response.getRow();

                homeFragment.addRow0(-2, allRadiosRow);
            }
        });
    }

    public void loadRadioByCat() {
        RadioFragment radioFragment = this;
        // For each category, the loop starts a separate 50-item request keyed by its position, so
        // the categories' order sets their slots. For example, three categories get slots 0, 1 and
        // 2.
        new RadioCatRequest(getActivity(), null, (result, throwable) -> {
            if (result != null) {

                radioCategories.addAll(result);

                if (radioCategories.size() > 0) {
                    int i = 0;

                    for (Movie cat : radioCategories) {
                        radioFragment.rowLoadState.put(i, false);

                        // Copying i into a final local gives each callback its own slot number.
                        final int finalI = i;
                        RadioListRequest request = new RadioListRequest(radioFragment.getActivity(), null,
                                new String[]{String.valueOf(cat.getId())}, 50);
                        request.execute((result1, throwable1) ->
                        {
                            if (result1 != null) {
                                if (!result1.isEmpty()) {
                                    radioFragment.addRow0(finalI, radioFragment.createCardRow((ArrayList<Movie>) result1, cat.getmTitle()).getRow());
                                }

                                // Each non-null category result removes the spinner. If no
                                // category returns, the spinner stays.
                                if (radioFragment.isAdded()) {
                                    radioFragment.getFragmentManager().beginTransaction().remove(radioFragment.mSpinnerFragment).commitAllowingStateLoss();
                                }
                            }

                        });
                        i++;
                    }


                }

                // Clearing is safe for the requests already started, because each callback
                // captured its own category object.
                radioCategories.clear();


            }
        });

    }

    /**
     * Delegates row placement to Utils.addRowO, passing the slot key and the shared load state.
     */
    private void addRow0(int pos, Row row) {
        Utils.addRowO(pos, row, rowLoadState, mRowsAdapter);
    }

    public void loadRadioFavour() {
        // Slot -1 is marked pending. An empty result leaves no favorites row until onRadioUpdate
        // adds one.
        rowLoadState.put(-1, false);

        RadioFragment homeFragment = this;

        new RadioListFavorRequest(getActivity(), null, (result, throwable) -> {
            if (result != null && !result.isEmpty() && homeFragment.isAdded()) {
                radioFavour.addAll(result);

                homeFragment.addRow0(-1,
                        homeFragment.createCardFavourRow(radioFavour, getString(R.string.favorites)).getRow());

            }
        });
    }

    /**
     * Wraps a station list in a new card adapter and a CustomListRow. The local adapter shadows
     * the rows-adapter field.
     */
    private RowResponse createCardRow(ArrayList<Movie> vList, String nameHeader) {
        CardPresenterSelector mPresenterSelector = new CardPresenterSelector(getActivity());

        ArrayObjectAdapter mRowsAdapter = new ArrayObjectAdapter(mPresenterSelector);
        mRowsAdapter.addAll(0, vList);

        HeaderItem header = new HeaderItem(nameHeader);

        CustomListRow row = new CustomListRow(header, mRowsAdapter, vList);
        // vList.get(0) needs a non-empty list. Every caller passes a list it has checked, or one
        // it has just added to.
        row.setContentDescription(vList.get(0).getmTitle());

        return new RowResponse(row, mRowsAdapter);
    }

    /**
     * Returns null until the first favorites row has been built.
     */
    public ArrayObjectAdapter getAdapterFavor() {
        return adapterFavor;
    }


    /**
     * Like createCardRow, but stores the adapter in adapterFavor so later favorite updates act on
     * the newest row.
     */
    private RowResponse createCardFavourRow(ArrayList<Movie> vList, String nameHeader) {
        CardPresenterSelector mPresenterSelector = new CardPresenterSelector(getActivity());

        adapterFavor = new ArrayObjectAdapter(mPresenterSelector);
        adapterFavor.addAll(0, vList);

        HeaderItem header = new HeaderItem(nameHeader);

        CustomListRow row = new CustomListRow(header, adapterFavor, vList);
        row.setContentDescription(vList.get(0).getmTitle());

        return new RowResponse(row, adapterFavor);
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {

        /**
         * Starts at 50, the size of the first all-stations page, and grows by each page's count:
         * 50, then 100 after a full page.
         */
        private int offset = 50;
        /**
         * Blocks a second page request while one is in flight.
         */
        boolean allRadiosLoading = false;
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (row.getHeaderItem().getName() == getString(R.string.all)) {
                mRowsAdapter.size();
            }

            changeBg(itemViewHolder);

            if (row.equals(allRadiosRow)) {
                List<Movie> movies = ((CustomListRow)row).getMovies();
                // load the next page of stations when the last one is selected
                if (movies.indexOf(item) == movies.size() - 1) {
                    if (!allRadiosLoading) {
                        allRadiosLoading = true;
                        ItemViewSelectedListener listener = this;
                        // Passing the wait dialog shows progress while the next page loads.
                        new RadioListRequest(getActivity(), getWaitDialog(), arr, 50, offset, (result, throwable) -> {
                            if (result != null) {
                                listener.allRadiosLoading = false;
                                listener.offset += result.size();
                                // The row's movie list and its adapter are both appended at the
                                // adapter's current size. This keeps the list sent to the player
                                // in step with the visible cards. For example, with 50 cards, a
                                // 50-item page fills positions 50 to 99.
                                movies.addAll(listener.getOuterFragment().allRadiosAdapter.size(), result);
                                listener.getOuterFragment().allRadiosAdapter.addAll(listener.getOuterFragment().allRadiosAdapter.size(), result);
                            }
                        });
                    }
                }
            }
        }

        private RadioFragment getOuterFragment() {
            return RadioFragment.this;
        }

    }

    /**
     * Pairs a built row with its card adapter, so loadAllStations can keep both.
     */
    private static class RowResponse {

        public Row getRow() {
            return row;
        }

        private final Row row;

        public ArrayObjectAdapter getAdapter() {
            return adapter;
        }

        private final ArrayObjectAdapter adapter;

        public RowResponse(Row row, ArrayObjectAdapter adapter) {
            this.row = row;
            this.adapter = adapter;
        }

    }
}
