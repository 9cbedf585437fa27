/*
 * Builds the main browse screen from six PageRows and lets BrowseFragment create each section's
 * page through PageRowFragmentFactory when its header is selected. Sections can be chosen from
 * outside in three ways: an "action" extra on the activity's intent, read once in onResume; a
 * GoToCategory event on the App bus, registered for the fragment's lifetime; and pickMenuItem,
 * which the home page's banners call on the parent. HomeFragment fills a banner slider from one
 * request, and CabinetFragment rebuilds its cards on every resume and sets the unread count on the
 * presenter it shares with a messages request.
 */
package com.brimevo.divantv.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevo.divantv.App;
import com.brimevo.divantv.CustomListRow;
import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.DetailsActivity;
import com.brimevo.divantv.activity.EnterActivity;
import com.brimevo.divantv.activity.SearchActivity;
import com.brimevo.divantv.activity.cabinet.DepositActivity;
import com.brimevo.divantv.activity.cabinet.FeedbackActivity;
import com.brimevo.divantv.activity.cabinet.LanguageActivity;
import com.brimevo.divantv.activity.cabinet.LogoutActivity;
import com.brimevo.divantv.activity.cabinet.MessagesActivity;
import com.brimevo.divantv.activity.cabinet.PlansActivity;
import com.brimevo.divantv.activity.cabinet.PromocodeActivity;
import com.brimevo.divantv.activity.cabinet.TermsAndConditionsActivity;
import com.brimevo.divantv.activity.cabinet.WatchHistoryActivity;
import com.brimevo.divantv.api.banners.BannerListRequest;
import com.brimevo.divantv.api.cabinet.MessagesListRequest;
import com.brimevo.divantv.api.message_actions.BaseAction;
import com.brimevo.divantv.deeplink.DeepLinkArchiveIdHandler;
import com.brimevo.divantv.deeplink.Request;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.dvr.DvrFilterFragment;
import com.brimevo.divantv.fragments.movies.MoviesGroupFragment;
import com.brimevo.divantv.fragments.radio.RadioFragment;
import com.brimevo.divantv.models.Message;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.otto.events.GoToCategory;
import com.brimevo.divantv.presenters.BannerCardPresenter;
import com.brimevo.divantv.presenters.SliderRowPresenter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The main menu: one header per section, with the section's page beside the headers. A header's
 * id is its row position plus one, so GoToCategory (a position) and the deep-link handlers (a
 * header id) reach the same rows.
 */
public class MainMenuFragment extends BrowseFragment {

    /**
     * Header ids of the sections; they are added in this order from index 0, so each id is its row
     * position plus one, e.g. ARCHIVE 3 sits at position 2.
     */
    private static final int HOME = 1;
    private static final int TV = 2;
    private static final int ARCHIVE = 3;
    private static final int VIDEO = 4;
    private static final int RADIO = 5;
    private static final int CABINET = 6;

    /**
     * Holds only PageRows, one per section, so each header shows a page built by the factory
     * instead of a list row.
     */
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * The activity intent whose "action" extra was last acted on, so each intent picks its section
     * once.
     */
    private Intent mHandledIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events stop reaching the fragment once it is
        // gone.
        App.getBus().register(this);
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(getResources().getColor(R.color.fastlane_background));
        // Registered before the adapter is set, so selecting the first PageRow already finds the
        // factory.
        getMainFragmentRegistry().registerFragment(PageRow.class, new PageRowFragmentFactory());

        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        // Rows are added in header-id order; changing this order breaks the id equals position
        // plus one rule that GoToCategory relies on.
        addPage(HOME, R.string.recommended);
        addPage(TV, R.string.TV);
        addPage(ARCHIVE, R.string.TVArchive);
        addPage(VIDEO, R.string.Video);
        addPage(RADIO, R.string.Radio);
        addPage(CABINET, R.string.cabinet);
        setAdapter(mRowsAdapter);

        // The search button opens SearchActivity instead of searching inside this fragment.
        setOnSearchClickedListener(view -> startActivity(new Intent(getActivity(), SearchActivity.class)));
    }

    /**
     * The header id doubles as the section id that the factory and pickMenuItem switch on.
     */
    private void addPage(int id, int titleRes) {
        mRowsAdapter.add(new PageRow(new HeaderItem(id, getString(titleRes))));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Message actions open MainActivity with the section to show in the "action" extra.
        Intent intent = getActivity().getIntent();
        // Compared by identity: returning from another screen brings back the same Intent object,
        // so its action does not pull the menu back to that section; only a different Intent
        // object is acted on.
        if (intent != mHandledIntent) {
            mHandledIntent = intent;
            // A missing extra gives null, which matches none of the constants, so no section is
            // picked.
            String action = intent.getStringExtra("action");
            if (BaseAction.ACTION_NAME_CHANNELS_BROWSE.equals(action)) {
                pickMenuItem(TV);
            } else if (BaseAction.ACTION_NAME_RADIO_BROWSE.equals(action)) {
                pickMenuItem(RADIO);
            } else if (BaseAction.ACTION_NAME_TV_ARCHIVE.equals(action)) {
                pickMenuItem(ARCHIVE);
            }
        }
    }

    @Override
    public void onDestroy() {
        App.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Selects the section whose header has the given id; an unknown id changes nothing.
     */
    public void pickMenuItem(Integer headerId) {
        // Linear scan over the rows; the long id is compared with the unboxed Integer, so a null
        // headerId throws a NullPointerException. Example: pickMenuItem(ARCHIVE) matches at index
        // 2 and selects it.
        for (int i = 0; i < mRowsAdapter.size(); i++) {
            if (((Row) mRowsAdapter.get(i)).getHeaderItem().getId() == headerId) {
                setSelectedPosition(i);
                return;
            }
        }
    }

    /**
     * Sent by the players' "more" card with the section's row position.
     */
    @Subscribe
    public void onGoToCategory(GoToCategory event) {
        // The event carries a position, not an id, so cat 1 selects TV (id 2) and cat 0 selects
        // the home page.
        setSelectedPosition(event.getCat());
    }

    /**
     * Called by BrowseFragment for each PageRow it shows; the header's long id is narrowed to int
     * for the switch.
     */
    private static class PageRowFragmentFactory extends BrowseFragment.FragmentFactory<Fragment> {
        @Override
        public Fragment createFragment(Object rowObj) {
            switch ((int) ((Row) rowObj).getHeaderItem().getId()) {
                case TV:
                    return new ChannelsFragment();
                case ARCHIVE:
                    return new DvrFilterFragment();
                case VIDEO:
                    return new MoviesGroupFragment();
                case RADIO:
                    return new RadioFragment();
                case CABINET:
                    return new CabinetFragment();
                // HOME and any id not listed both get the banner page.
                default:
                    return new HomeFragment();
            }
        }
    }

    /**
     * Start page: the banner slider. A banner opens what its action names.
     */
    public static class HomeFragment extends RowsFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The adapter is set empty at once; the banner row is added later, when the request
            // answers.
            ArrayObjectAdapter rows = new ArrayObjectAdapter(new SliderRowPresenter());
            setAdapter(rows);
            setOnItemViewClickedListener(new BannerClickedListener());
            new BannerListRequest(null, getActivity()).execute((banners, success) -> {
                // A failed request (null) or an empty list leaves the page with no rows.
                if (banners != null && !banners.isEmpty()) {
                    ArrayObjectAdapter adapter = new ArrayObjectAdapter(new BannerCardPresenter(getActivity()));
                    adapter.addAll(0, banners);
                    // The banners go both to the card adapter and to the CustomListRow itself.
                    rows.add(new CustomListRow(new HeaderItem(""), adapter, banners));
                }
            });
            // Reported ready right away rather than after the banners arrive, so the host does not
            // wait on the network.
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }

        @Override
        public void onResume() {
            // After super, the parent BrowseFragment's title is set to this section's name; any
            // other parent fails the cast.
            super.onResume();
            ((BrowseFragment) getParentFragment()).setTitle(getString(R.string.recommended));
        }

        private class BannerClickedListener implements OnItemViewClickedListener {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Banners reuse Movie fields: the categories string holds the action name and the
                // id holds its target, e.g. a plan or archive id; names are matched ignoring case
                // and an unknown action does nothing.
                Movie banner = (Movie) item;
                String action = banner.getmCategories();
                // The home page's parent is the MainMenuFragment, which epg_info and epg_browse
                // use.
                MainMenuFragment menu = (MainMenuFragment) getParentFragment();
                if ("movie_info".equalsIgnoreCase(action)) {
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    // DetailsActivity gets a new Movie carrying only id, title and card image from
                    // the banner.
                    intent.putExtra(DetailsActivity.MOVIE, new Movie(banner.getId(), banner.getmTitle(), banner.getCardImageUrl()));
                    startActivity(intent);
                } else if ("epg_info".equalsIgnoreCase(action)) {
                    // The banner id is narrowed to int and handed on as an archive id, together
                    // with the "dvr" kind, the activity and the menu.
                    new DeepLinkArchiveIdHandler().handle(new Request((int) banner.getId(), "dvr", getActivity(), menu));
                } else if ("epg_browse".equalsIgnoreCase(action)) {
                    // Stays on this screen and switches to the archive section.
                    menu.pickMenuItem(ARCHIVE);
                } else if ("plan_info".equalsIgnoreCase(action)) {
                    Intent intent = new Intent(getActivity(), PlansActivity.class);
                    // Only plan_info sets isMessageAction, alongside the plan id; plans_browse
                    // passes just a category id. Both ids are narrowed from long, so values beyond
                    // int range wrap.
                    intent.putExtra("isMessageAction", true);
                    intent.putExtra("plan_id", (int) banner.getId());
                    startActivity(intent);
                } else if ("plans_browse".equalsIgnoreCase(action)) {
                    Intent intent = new Intent(getActivity(), PlansActivity.class);
                    intent.putExtra("category_id", (int) banner.getId());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Account page: one card per account screen. A guest gets a sign-in card instead of the
     * screens that need an account.
     */
    public static class CabinetFragment extends RowsFragment {
        /**
         * Card ids stored in each Movie's id and switched on by open(); the numbers are not the
         * display order, which onResume sets (HISTORY 10 shows after PROMOCODE 4).
         */
        private static final int MESSAGES = 0;
        private static final int PLANS = 1;
        private static final int SETTINGS = 2;
        private static final int DEPOSIT = 3;
        private static final int PROMOCODE = 4;
        private static final int LANGUAGE = 5;
        private static final int FEEDBACK = 6;
        private static final int TERMS = 7;
        private static final int LOGOUT = 8;
        private static final int SIGN_IN = 9;
        private static final int HISTORY = 10;

        /**
         * One presenter instance, so the unread count set by the messages callback is what every
         * later bind reads.
         */
        private final CabinetCardPresenter mPresenter = new CabinetCardPresenter();
        private ArrayObjectAdapter mCards;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The single row has an empty header; its cards are filled in onResume, not here.
            mCards = new ArrayObjectAdapter(mPresenter);
            ArrayObjectAdapter rows = new ArrayObjectAdapter(new ListRowPresenter());
            rows.add(new ListRow(new HeaderItem(""), mCards));
            setAdapter(rows);
            // A click passes the card's id, narrowed to int, to open().
            setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> open((int) ((Movie) item).getId()));
            // Ready at once; the cards appear when onResume fills them.
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }

        @Override
        public void onResume() {
            super.onResume();
            ((BrowseFragment) getParentFragment()).setTitle(getString(R.string.cabinet));
            // Rebuilt on each return, since signing in or out changes the cards.
            List<Movie> cards = new ArrayList<>();
            // Signed in gives ten cards: six account screens, then language, feedback, terms and
            // logout. A guest gets four: Enter, language, feedback and terms.
            boolean loggedIn = Setting.getIsUserLoggined(getActivity());
            if (loggedIn) {
                cards.add(new Movie(MESSAGES, getString(R.string.notifications)));
                cards.add(new Movie(PLANS, getString(R.string.my_plans)));
                cards.add(new Movie(SETTINGS, getString(R.string.settings)));
                cards.add(new Movie(DEPOSIT, getString(R.string.deposit)));
                cards.add(new Movie(PROMOCODE, getString(R.string.promocode)));
                cards.add(new Movie(HISTORY, getString(R.string.history)));
            } else {
                cards.add(new Movie(SIGN_IN, getString(R.string.Enter)));
            }
            cards.add(new Movie(LANGUAGE, getString(R.string.lang)));
            cards.add(new Movie(FEEDBACK, getString(R.string.feedback)));
            cards.add(new Movie(TERMS, getString(R.string.terms)));
            if (loggedIn) {
                cards.add(new Movie(LOGOUT, getString(R.string.logout)));
                // The unread count is fetched on each resume of a signed-in user; MESSAGES is
                // always the first card then, so rebinding position 0 updates its badge.
                new MessagesListRequest(getActivity(), null, (messages, success) -> {
                    // On failure (null) the previous count stays.
                    if (messages != null) {
                        int unread = 0;
                        for (Message message : messages) {
                            // Only messages still marked new count.
                            if (message.isNew()) unread++;
                        }
                        mPresenter.mUnread = unread;
                        mCards.notifyArrayItemRangeChanged(0, 1);
                    }
                });
            }
            // The old cards are replaced in one step by the fresh list.
            mCards.clear();
            mCards.addAll(0, cards);
        }

        /**
         * Every id in the switch starts its screen, except SETTINGS, which goes through
         * Utils.openSettings; an id not listed does nothing.
         */
        private void open(int id) {
            Context context = getActivity();
            switch (id) {
                case MESSAGES:
                    startActivity(new Intent(context, MessagesActivity.class));
                    break;
                case PLANS:
                    startActivity(new Intent(context, PlansActivity.class));
                    break;
                case SETTINGS:
                    Utils.openSettings(context);
                    break;
                case DEPOSIT:
                    startActivity(new Intent(context, DepositActivity.class));
                    break;
                case PROMOCODE:
                    startActivity(new Intent(context, PromocodeActivity.class));
                    break;
                case HISTORY:
                    startActivity(new Intent(context, WatchHistoryActivity.class));
                    break;
                case LANGUAGE:
                    startActivity(new Intent(context, LanguageActivity.class));
                    break;
                case FEEDBACK:
                    startActivity(new Intent(context, FeedbackActivity.class));
                    break;
                case TERMS:
                    startActivity(new Intent(context, TermsAndConditionsActivity.class));
                    break;
                case LOGOUT:
                    startActivity(new Intent(context, LogoutActivity.class));
                    break;
                case SIGN_IN:
                    startActivity(new Intent(context, EnterActivity.class));
                    break;
            }
        }
    }

    /**
     * Title cards of the account page; the messages card shows the unread count.
     */
    static class CabinetCardPresenter extends Presenter {
        /**
         * Written by CabinetFragment and read in every bind; it starts at 0, so the badge stays
         * hidden until a count arrives.
         */
        int mUnread;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            BaseCardView card = new BaseCardView(parent.getContext());
            LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_card_view, card);
            // Focusable so the remote's focus can land on the card and clicks reach the row's
            // listener.
            card.setFocusable(true);
            return new ViewHolder(card);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            Movie card = (Movie) item;
            ((TextView) viewHolder.view.findViewById(R.id.title_text)).setText(card.getmTitle());
            TextView unread = (TextView) viewHolder.view.findViewById(R.id.unread_messages_count_text);
            // The count is written into every card but shown only on MESSAGES when above zero,
            // e.g. 3 unread shows "3" there; GONE keeps other cards free of an empty badge.
            unread.setText(String.valueOf(mUnread));
            unread.setVisibility(card.getId() == CabinetFragment.MESSAGES && mUnread > 0 ? View.VISIBLE : View.GONE);
        }

        /**
         * Nothing is held per view, so there is nothing to release.
         */
        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }
}
