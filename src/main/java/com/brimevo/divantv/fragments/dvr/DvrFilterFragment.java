/*
 * Shows one leanback row of DVR categories fetched from the server, and clicking a category opens
 * DvrActivity with that category and today's date. onCreate adds a SpinnerFragment to
 * R.id.main_browse_fragment and starts the category request. The request callback appends the
 * single card row and removes the spinner, and onDestroy removes it as well if it is still there.
 * Selecting a card recolors its title strip, and every holder selected so far is kept in a list so
 * its strip can be reset. The browse title is set in onViewCreated and onResume and cleared in
 * onStop, so it shows only while the fragment is started.
 */
package com.brimevo.divantv.fragments.dvr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.brimevo.divantv.activity.DvrActivity;
import com.brimevo.divantv.api.dvr.DVRCategoRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.fragments.SpinnerFragment;
import com.brimevo.divantv.models.Movie;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class DvrFilterFragment extends RowsFragment {

    private TextView textView;

    @Override
    public void setMenuVisibility( boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // The title views are looked up from the window root rather than this fragment's view,
        // because the title group belongs to the hosting browse layout; without that group,
        // title_group is null and the next line throws.
        View root_view = view.getRootView();
        View title_group = root_view.findViewById(R.id.browse_title_group);
        textView = (TextView) title_group.findViewById(R.id.title_text);


        textView.setText(R.string.TVArchive);
        // The one-argument setTextSize uses scaled pixels, so this is 40sp.
        textView.setTextSize(40);

    }


    @Override
    public void setExpand(boolean expand) {
        super.setExpand(expand);
    }

    /** EVENTS */
    public DvrFilterFragment() {

        setExpand(true);
        // mRowsAdapter is final, so it must be created here in the constructor; it stays empty
        // until the category request adds its row.
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setExpand(true);
        setAdapter(mRowsAdapter);
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {

                // Leanback can report a null holder when nothing is selected; changeBg stores it
                // but skips it when recoloring.
                DvrFilterFragment.this.changeBg(itemViewHolder);

            }
        });

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {

                // Only Movie items open the archive screen; clicks on any other item type do
                // nothing.
                if (item instanceof Movie) {
                    Movie movie = (Movie) item;
                    /** fill current day */

                    Long nowDate = Long.valueOf(0);
                    Date now_ = new Date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(now_);





                    // The pattern yields the short weekday, the day of month and a trailing space
                    // in the default locale, while the month name below uses the app's language
                    // setting; the extra DateFull joins them, capitalized, as weekday, day and
                    // month.
                    DateFormat dateFormat = new SimpleDateFormat( "E d ");
                    String month_name = calendar.getDisplayName(calendar.MONTH, Calendar.LONG,
                            new Locale(Setting.getLanguage(getActivity())));

                    // dateTime carries the same day as a machine-readable year-month-day string,
                    // separate from the display text in DateFull.
                    DateFormat curDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String curDateFull = dateFormat.format(calendar.getTime());
                    String curDateTime = curDateFormat.format(calendar.getTime());


                    Intent intent = new Intent(getActivity(), DvrActivity.class);
                    // The key comes from a string resource, so DvrActivity must read the movie
                    // with the same R.string.movie key.
                    intent.putExtra(
                            getResources().getString(R.string.movie),
                            movie);
                               intent.putExtra("DateFull", toUperDate(curDateFull) + month_name);
                                 intent.putExtra("dateTime", curDateTime);
                    startActivity(intent);
                }

            }
        });
        setMenuVisibility(true);
    }

    private String toUperDate(String str){
        // Upper-cases only the first character and keeps the rest; an empty string makes
        // substring(0, 1) throw StringIndexOutOfBoundsException.
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    private String ApiKey;
    private SpinnerFragment mSpinnerFragment;

    //CUSTOM ROWS
    private List<Presenter.ViewHolder> list = new ArrayList<>();

    /**
     * Appends the newly selected holder, then walks every stored holder: the one that is the same
     * object as the selection gets the focused color and all others get the normal background. A
     * holder selected several times appears several times, which only repeats the same color.
     */
    public void changeBg(Presenter.ViewHolder itemViewHolder) {
        //change color of selected item
        list.add(itemViewHolder);
        for (Presenter.ViewHolder holder : list) {
            if (holder == itemViewHolder) {
                if (holder != null) {
                    holder.view.findViewById(R.id.title_layout)
                            .setBackgroundColor(getResources()
                                    .getColor(R.color.settings_title_focused));
                }
            } else {
                if (holder != null) {
                    holder.view.findViewById(R.id.title_layout)
                            .setBackgroundColor(getResources()
                                    .getColor(R.color.settings_text_bg));
                }
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            removeSpinner();
        }catch(IllegalStateException e){
            // removeSpinner commits a fragment transaction, which can throw IllegalStateException
            // once the host's fragment state is gone; the exception is only logged.
            Timber.d("Activity has been destroyed");

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the shared title on stop keeps it off screen while another fragment uses the
        // browse title; onResume restores it.
        textView.setText("");
    }


    @Override
    public void onResume() {
        super.onResume();

        textView.setText(R.string.TVArchive);
        textView.setTextSize(40);
    }

    private final ArrayObjectAdapter mRowsAdapter;
    /**
     * The spinner is added before the request starts. It is removed when the answer arrives, or in
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("loading cat on create");
        super.onCreate(savedInstanceState);
        ApiKey = Setting.getAuthKey(getActivity());

        mSpinnerFragment = new SpinnerFragment();
        // The spinner is placed in the host's browse container before the request starts, so it
        // covers the screen until removeSpinner runs.
        getFragmentManager().beginTransaction().add(R.id.main_browse_fragment, mSpinnerFragment).commit();

        LoadDVRCat();
        // The host is told the main fragment is ready right away, before the categories arrive;
        // the row shows up later through the adapter.
        BrowseFragment.FragmentHost fragmentHost = getMainFragmentAdapter().getFragmentHost();
        if (fragmentHost != null) {
            fragmentHost.notifyDataReady(getMainFragmentAdapter());
        }

    }

    // load dvr categories
    public void LoadDVRCat() {

        // The callback acts only while the fragment is still added. A null result adds no row and
        // only removes the spinner.
        new DVRCategoRequest(null, getActivity(), (result, error) -> {
            if (result!=null && isAdded()){

                // The result is cast to ArrayList<Movie> without a check, and the row is labeled
                // with the TV archive string.
                mRowsAdapter.add(createCardRow((ArrayList<Movie>) result, getString(R.string.TVArchive)));

                removeSpinner();
            } else if (isAdded()) {
                removeSpinner();
            }
        });

    }

    private void removeSpinner() {
        // Setting the field to null afterwards lets both the request callback and onDestroy call
        // this without removing the spinner twice.
        if (mSpinnerFragment != null) {
            getFragmentManager().beginTransaction().remove(mSpinnerFragment).commit();
            mSpinnerFragment = null;
        }
    }


    /**
     * CUSTOM ADAPTERS
     */

    private Row createCardRow(ArrayList<Movie> movies, String label) {
        // An unread count of 0 means the notifications badge, if any card has it, stays hidden.
        CabinetCardPresenter cardPresenter = new CabinetCardPresenter(getActivity(), 0);
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        for (Movie movie : movies) {
            listRowAdapter.add(movie);
        }

        HeaderItem header = new HeaderItem(label);
        // CustomListRow receives the movie list as well as the adapter built from it.
        return new CustomListRow(header, listRowAdapter, movies);
    }

    /**
     * CUSTOM SECOND PRESENTERS
     */

    class CabinetCardView extends BaseCardView {
        public CabinetCardView(Context context) {
            super(context);
            // The card layout is inflated straight into this view, so findViewById in updateUi
            // searches that layout.
            LayoutInflater.from(getContext()).inflate(R.layout.categories_card_view, this);
            setFocusable(true);
        }

        /**
         * An icon string that parses as an int is loaded as a drawable resource id; anything else
         * throws NumberFormatException and is loaded as a URL. Either way the image is resized to
         * 300 by 225 before display.
         */
        public void updateUi(String text, String icon) {
            TextView title = (TextView) findViewById(R.id.title_text);
            title.setText(text);
            ImageView image = (ImageView) findViewById(R.id.main_image);
            int resourceId;
            try {
                resourceId = Integer.parseInt(icon);
                Picasso.with(getContext()).load(resourceId).resize(300, 225).into(image);
            } catch (NumberFormatException nfe) { // this is an url
                Picasso.with(getContext()).load(icon).resize(300, 225).into(image);
            }
        }
    }

    class CabinetCardPresenter extends Presenter {
        private Context context;
        private int unreadMessagesCount;
        ViewHolder notificationsViewHolder;

        public CabinetCardPresenter(Context context, int unreadMessagesCount) {
            this.context = context;
            this.unreadMessagesCount = unreadMessagesCount;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new Presenter.ViewHolder(new CabinetCardView(context));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            Movie cabinetRow = (Movie) item;

            // Only the card whose title equals the notifications string gets a badge; if several
            // do, the last one bound is kept.
            if (cabinetRow.getmTitle().equals(context.getString(R.string.notifications))) {
                notificationsViewHolder = viewHolder;
                updateUnreadMessagesCount(unreadMessagesCount);
            }

            ((CabinetCardView) viewHolder.view).updateUi(cabinetRow.getmTitle(), cabinetRow.getCardImageUrl());

        }

        /**
         * The count is stored even when no notifications card is bound yet, so a later bind shows
         * it; a count of 0 or less hides the badge.
         */
        public void updateUnreadMessagesCount(int count) {
            unreadMessagesCount = count;

            if (notificationsViewHolder == null) {
                return;
            }

            TextView messagesCount = (TextView) notificationsViewHolder.view.findViewById(R.id.unread_messages_count_text);

            if (count > 0) {
                messagesCount.setText(String.valueOf(unreadMessagesCount));
                messagesCount.setVisibility(View.VISIBLE);
            } else {
                messagesCount.setVisibility(View.GONE);
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }

}
