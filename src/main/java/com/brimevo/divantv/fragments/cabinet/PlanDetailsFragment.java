/*
 * Shows one subscription plan on a leanback details screen: a description card with price, channel
 * counts and actions, followed by a row of the plan's channels. onCreate builds the row adapter
 * and calls loadPlanInfo, which fetches the plan, optionally fetches the tariff it switches to,
 * and then calls createDetailsOverviewRow; that method adds the overview row and starts
 * loadPlanChannels, which appends the channel row and hides the wait dialog. A Handler-posted
 * runnable keeps retrying a layout tweak on the details frame until its views exist. The selected
 * row and item indexes are tracked by the selection listener, saved with the instance state, and
 * reapplied on resume and when the channel row arrives.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.DetailsOverviewRowPresenter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SparseArrayObjectAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.AuthActivity;
import com.brimevo.divantv.activity.cabinet.ChannelDetailsActivity;
import com.brimevo.divantv.activity.cabinet.PlanMoreDetailActivity;
import com.brimevo.divantv.api.ApiSingleton;
import com.brimevo.divantv.api.cabinet.PlanChannelsRequest;
import com.brimevo.divantv.api.cabinet.PlanInfoRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.wait.DetailsFragmentWithWaitDialog;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.Plan;
import com.brimevo.divantv.presenters.CardPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class PlanDetailsFragment extends DetailsFragmentWithWaitDialog {
    private static final String TAG = "PlanDetailsFragment";

    public static final String PLAN_ID_KEY = "plan_id";
    public static final String IS_BOUGHT_KEY = "is_bought";
    public static final String SHOW_MORE_DETAIL_KEY = "more_detail_key";
    public static final String ACCOUNT_EXPIRES_TS_KEY = "accountExpiresTs";

    /**
     * Bundle keys under which onSaveInstanceState stores the selection and onCreate reads it back.
     */
    private String SELECTED_ITEM_POSITION_KEY = "selected_item";
    private String SELECTED_ROW_POSITION_KEY = "selected_row";

    private DetailsOverviewRowPresenter mDorPresenter;
    private ArrayObjectAdapter mAdapter;
    private ClassPresenterSelector mClassPresenterSelector;
    /**
     * Stays null until loadPlanChannels succeeds, and the selection listener ignores every event
     * until then.
     */
    private ListRow planChannelsRow = null;
    /**
     * Comma-separated platform names built in createDetailsOverviewRow and copied onto each
     * channel that is clicked.
     */
    private String availablePlatforms;

    //region action ids
    private int ACTION_BUY = 1;
    /**
     * The action ids also serve as slot keys in the SparseArrayObjectAdapter, so each action gets
     * its own slot; createDetailsOverviewRow sets either OK or BUY, never both.
     */
    private int ACTION_OK = 2;
    private int ACTION_DETAIL = 3;
    //endregion

    private PlanDetailsDescriptionPresenter descriptionPresenter;

    /**
     * Created without a Looper argument, so it posts to the thread that constructs the fragment;
     * it schedules detailsFrameRunnable and its retries.
     */
    private Handler detailsFrameHandler = new Handler();
    private Runnable detailsFrameRunnable;
    private View detailsFrame;

    /**
     * Both default to 0, the first row and its first item, when nothing was saved.
     */
    private int selectedRowPosition = 0;
    private int selectedItemPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            selectedItemPosition = savedInstanceState.getInt(SELECTED_ITEM_POSITION_KEY, 0);
            selectedRowPosition = savedInstanceState.getInt(SELECTED_ROW_POSITION_KEY, 0);
        }

        descriptionPresenter = new PlanDetailsDescriptionPresenter();

        mDorPresenter = new DetailsOverviewRowPresenter(descriptionPresenter);
        mDorPresenter.setBackgroundColor(getResources().getColor(R.color.settings_view_bg));

        setOnItemViewClickedListener(new ItemViewClickedListener());

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {

                // Selections made before the channel row exists are not recorded.
                if(planChannelsRow == null) return;

                // The row index is recorded for any selection, but the item index only changes for
                // items in the channel row; selecting an action in the overview row sets the row
                // to 0 and keeps the previous item index.
                selectedRowPosition = getRowsFragment().getMainFragmentRowsAdapter().getSelectedPosition();

                ArrayObjectAdapter adapter = (ArrayObjectAdapter) planChannelsRow.getAdapter();
                int position = adapter.indexOf(item);

                if(position < 0) return;

                selectedItemPosition = position;
            }
        });

        // Chooses the presenter by row class: the overview row goes to mDorPresenter and the
        // channel row to a ListRowPresenter.
        mClassPresenterSelector = new ClassPresenterSelector();
        // attach detail presenter
        mClassPresenterSelector.addClassPresenter(DetailsOverviewRow.class, mDorPresenter);
        // attach list row presenter
        mClassPresenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
        mAdapter = new ArrayObjectAdapter(mClassPresenterSelector);

        setAdapter(mAdapter);

        // The requests are asynchronous, so the rows are added after onCreate has returned,
        // possibly once the views already exist.
        loadPlanInfo();

        // Looks up details_frame inside the rows fragment's view and reposts itself 50 ms later
        // whenever the fragment, its view, the frame, the right panel or the image is not there
        // yet. Once they are all found, it gives the frame and right panel wrap-content sizes,
        // adds 24 dp of vertical padding to the image, and sets FIT_CENTER through post, which
        // runs it on a later pass of the message queue.
        detailsFrameRunnable = new Runnable() {
            @Override
            public void run() {
                if(getRowsFragment() == null
                        || getRowsFragment().getView() == null
                        || getRowsFragment().getView().findViewById(R.id.details_frame) == null){
                    initDetailsFrame(50);
                    return;
                }

                detailsFrame = getRowsFragment().getView().findViewById(R.id.details_frame);

                // remove weight for horizontal layout
                detailsFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                final View rightPanel = detailsFrame.findViewById(R.id.details_overview_right_panel);
                if(rightPanel != null)
                    rightPanel.setLayoutParams(lp);

                int padding = Utils.convertDpToPixel(getActivity(), 24);
                final ImageView image = (ImageView)detailsFrame.findViewById(R.id.details_overview_image);

                // If the right panel exists but the image does not, the panel's params are applied
                // again on the next retry, which does no harm.
                if(rightPanel == null || image == null) {
                    initDetailsFrame(50);
                    return;
                }

                image.setPadding(0, padding, 0, padding);
                image.post(new Runnable() {
                    @Override
                    public void run() {
                        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                });
            }
        };

        // First attempt runs 50 ms after creation; further attempts come from onResume and from
        // image loads.
        initDetailsFrame(50);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending layout retry so it does not run while paused; onResume posts it
        // again.
        if (detailsFrameHandler != null || detailsFrameRunnable != null)
            detailsFrameHandler.removeCallbacks(detailsFrameRunnable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(SELECTED_ITEM_POSITION_KEY, selectedItemPosition);
        outState.putInt(SELECTED_ROW_POSITION_KEY, selectedRowPosition);
    }

    /**
     * Removing before posting keeps at most one pending run of the runnable; the delay is in
     * milliseconds.
     */
    private void initDetailsFrame(long delay) {
        if(detailsFrameHandler == null || detailsFrameRunnable == null)
            return;

        detailsFrameHandler.removeCallbacks(detailsFrameRunnable);
        detailsFrameHandler.postDelayed(detailsFrameRunnable, delay);
    }

    public void loadPlanInfo() {

        // Dismissing the wait dialog cancels both request types by their class-name tags and pops
        // this screen off the back stack.
        initWaitDialog(true, true, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ApiSingleton.getInstance(getActivity())
                        .cancelAllWithStringTags(PlanChannelsRequest.class.getSimpleName(), PlanInfoRequest.class.getSimpleName());
                getFragmentManager().popBackStack();
            }
        });

        new PlanInfoRequest(getActivity(), getWaitDialog(), getArguments().getLong(PLAN_ID_KEY),
                (response, isSuccess) -> {
                    if (response != null) {
                        // A positive alternative tariff id triggers a second request, and its
                        // result, which may be null, is passed as th. The overview row is built
                        // whatever isAlternativeSuccess reports, so a failed lookup only drops the
                        // tariff name.
                        if (response.getAlternativeTariffId() > 0) {
                            // load the plan the account moves to after this one expires
                            new PlanInfoRequest(getActivity(), getWaitDialog(), response.getAlternativeTariffId(),
                                    (th, isAlternativeSuccess) -> createDetailsOverviewRow(response, th));
                        } else
                            createDetailsOverviewRow(response, null);
                    }
                });
    }

    /**
     * Sets the alternative tariff name on the presenter before the row is added, so the first bind
     * can show it. Platform names are joined in TV, site, mobile order for each count above zero;
     * for example, counts of 10, 0 and 5 give the TV string, then ", ", then the mobile string.
     */
    private void createDetailsOverviewRow(final Plan response, Plan th) {
        if (th != null)
            descriptionPresenter.setAlternativeTariff(th.getTitle());

        StringBuilder platforms = new StringBuilder();
        if(response.getChannelsCountTV() > 0)
            platforms.append(getString(R.string.TV));
        if(response.getChannelsCountWS() > 0) {
            if (platforms.length() > 0)
                platforms.append(", ");
            platforms.append(getString(R.string.site));
        }
        if(response.getChannelsCountMB() > 0) {
            if (platforms.length() > 0)
                platforms.append(", ");
            platforms.append(getString(R.string.mobile));
        }
        availablePlatforms = platforms.toString();

        SparseArrayObjectAdapter adapter = new SparseArrayObjectAdapter();

        // OK replaces Buy when the plan is already bought or no user is logged in; otherwise Buy
        // is offered.
        if (getArguments().getBoolean(IS_BOUGHT_KEY, false) || !Setting.getIsUserLoggined(getActivity())) {
            Action okAction = new Action(ACTION_OK, getString(R.string.ok));
            adapter.set(ACTION_OK, okAction);
        } else {
            Action buyAction = new Action(ACTION_BUY, getString(R.string.buy));
            adapter.set(ACTION_BUY, buyAction);
        }

        // Without SHOW_MORE_DETAIL_KEY a More detail action is added. With it, the plan is marked
        // active and given the expiry from the arguments (-1 if absent), which makes the
        // description presenter show the expiry text instead of the description.
        if (!getArguments().getBoolean(SHOW_MORE_DETAIL_KEY)) {
            Action detailOption = new Action(ACTION_DETAIL, getString(R.string.more_detail));
            adapter.set(ACTION_DETAIL, detailOption);
        } else {
            response.setActive(true);
            response.setAccountExpiresTs(getArguments().getLong(ACCOUNT_EXPIRES_TS_KEY, -1));
        }

        // Setup row for details overview.
        final DetailsOverviewRow row = new DetailsOverviewRow(response);
        row.setActionsAdapter(adapter);

        // Each dimension resource is truncated to int and passed through Utils.convertDpToPixel;
        // the two results bound the size of the decoded bitmap.
        int width = Utils.convertDpToPixel(getActivity(), (int) getActivity().getResources().getDimension(R.dimen.default_message_background_width));
        int height = Utils.convertDpToPixel(getActivity(), (int) getActivity().getResources().getDimension(R.dimen.default_message_background_height));

        // Each Glide callback, whether bitmap ready, load started (placeholder) or load failed
        // (error drawable), goes through setLoadedImage so the frame layout is refreshed each
        // time.
        Glide.with(getActivity())
                .load(response.getImageUrl())
                .asBitmap()
                .override(width, height)
                .fitCenter()
                .placeholder(R.drawable.default_message_background)
                .error(R.drawable.default_message_background)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        setLoadedImage(row, resource, null);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        setLoadedImage(row, null, placeholder);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        setLoadedImage(row, null, errorDrawable);
                    }
                });

        // This becomes the first row because loadPlanChannels, which appends the channel row, is
        // only started below.
        mAdapter.add(row);

        // The listener captures this response, so later actions always refer to the plan shown in
        // this row.
        mDorPresenter.setOnActionClickedListener(new OnActionClickedListener() {
            @Override
            public void onActionClicked(Action action) {
                if (action.getId() == ACTION_DETAIL) {
                    Intent intent = new Intent(getActivity(), PlanMoreDetailActivity.class);
                    intent.putExtra(PlanMoreDetailFragment.PLAN_KEY, response);
                    startActivity(intent);
                } else if (action.getId() == ACTION_BUY) {
                    Bundle args = new Bundle();
                    // The plan is passed to BuyPlanFragment as a Serializable under "plan_key";
                    // the transaction is added to the back stack, so Back returns to this screen.
                    args.putSerializable("plan_key", response);
                    BuyPlanFragment buyPlanFragment = new BuyPlanFragment();
                    buyPlanFragment.setArguments(args);
                    getFragmentManager().beginTransaction()
                            .replace(android.R.id.content, buyPlanFragment)
                            .addToBackStack("PlansActivity")
                            .commit();
                } else if (action.getId() == ACTION_OK) {
                    // OK is also the action shown to logged-out users, so for them it opens
                    // AuthActivity instead of closing this screen.
                    if (Setting.getIsUserLoggined(getActivity()))
                        getFragmentManager().popBackStack();
                    else {
                        Intent intent = new Intent(getActivity(), AuthActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        // Started only after the overview row exists, so the channel row always follows it in
        // mAdapter.
        loadPlanChannels();
    }

    /**
     * Called from Glide callbacks that may arrive after the fragment is detached; any failure
     * there is swallowed. Re-runs the frame layout since a new image changes its size, while
     * resumed only: onPause cancels the retries and onResume runs the layout again.
     */
    private void setLoadedImage(DetailsOverviewRow row, Bitmap resource, Drawable placeholder) {
        try {
            // A non-null bitmap takes precedence; otherwise the given placeholder or error
            // drawable is shown.
            if(resource != null)
                row.setImageBitmap(getActivity(), resource);
            else
                row.setImageDrawable(placeholder);

            if (isResumed())
                initDetailsFrame(0);
        } catch (Exception e){}
    }

    /**
     * Builds an image-only card row from the plan's channels, appends it, and reapplies the saved
     * row and item selection now that the data exists. forceHide runs whether or not the response
     * is null, ending the wait dialog that loadPlanInfo opened.
     */
    private void loadPlanChannels(){
        new PlanChannelsRequest(getActivity(), getWaitDialog(), getArguments().getLong(PLAN_ID_KEY),
                (response, isSuccess) -> {
                    if (response != null) {
                        CardPresenter presenter = new CardPresenter(getActivity(), CardPresenter.CardPresenterStyle.IMAGE_ONLY);
                        ArrayObjectAdapter plansAdapter = new ArrayObjectAdapter(presenter);
                        // Inserting at index 0 of the new, empty adapter keeps the channels in
                        // response order.
                        plansAdapter.addAll(0, response);
                        HeaderItem header = new HeaderItem(0, getString(R.string.plan_channels));
                        planChannelsRow = new ListRow(header, plansAdapter);
                        mAdapter.add(planChannelsRow);

                        if(getRowsFragment() != null) {
                            // Jumps without smooth scrolling to the saved row, then selects the
                            // saved item index within it through SelectItemViewHolderTask.
                            getRowsFragment().setSelectedPosition(selectedRowPosition, false, new ListRowPresenter.SelectItemViewHolderTask(selectedItemPosition));
                        }

                    }
                    getWaitDialog().forceHide();
                });
    }


    @Override
    public void onResume() {
        // Reapplies the saved selection (after a restart or a return from another screen) and
        // reruns the frame layout at once.
        super.onResume();
        if(getRowsFragment() != null)
            getRowsFragment().setSelectedPosition(selectedRowPosition, false, new ListRowPresenter.SelectItemViewHolderTask(selectedItemPosition));

        initDetailsFrame(0);
    }

    /**
     * Renders the Plan held by the overview row; alternativeTariff must be set before binding for
     * the switch notice to appear.
     */
    class PlanDetailsDescriptionPresenter extends Presenter {

        private String alternativeTariff = null;

        public void setAlternativeTariff(String alternativeTariff) {
            this.alternativeTariff = alternativeTariff;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_details_layout, parent, false);
            return new PlanDetailsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            PlanDetailsViewHolder vh = (PlanDetailsViewHolder) viewHolder;
            Plan plan = (Plan) item;

            vh.mTitle.setText(plan.getTitle());
            // Subtitle is the current price with currency and billing period, formatted for the
            // user's currency setting.
            vh.mSubtitle.setText(Utils.Currency.getPriceWithCurrency(getActivity(), Setting.getCurrencyType(getActivity()), plan.getPrice().getPrice(), plan.getPrice().getPeriod()));

            // The units price is hidden for UAH; for any other currency it is shown, with the
            // buy-once label appended for one-time plans.
            if (!Setting.getCurrencyType(getActivity()).equals(Utils.Currency.UAH)) {
                if (!plan.isBuyOnce())
                    vh.unitsPrice.setText(Utils.Currency.getPriceInUnits(getActivity(), plan.getPrice().getUnits()));
                else
                    vh.unitsPrice.setText(Utils.Currency.getPriceInUnits(getActivity(), plan.getPrice().getUnits()) + " " + getString(R.string.buy_once));
            } else
                vh.unitsPrice.setVisibility(View.GONE);

            // An old price above zero is shown struck through; zero or less hides it.
            if (plan.getPrice().getOldPrice() > 0) {
                vh.oldPrice.setPaintFlags(vh.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                if (!plan.isBuyOnce())
                    vh.oldPrice.setText(Utils.Currency.getPriceWithCurrency(getActivity(), Setting.getCurrencyType(getActivity()),
                            plan.getPrice().getOldPrice(), plan.getPrice().getPeriod()));
                else
                    vh.oldPrice.setText(Utils.Currency.getPriceWithCurrency(getActivity(), Setting.getCurrencyType(getActivity()),
                            plan.getPrice().getOldPrice(), plan.getPrice().getPeriod()));
            } else
                vh.oldPrice.setVisibility(View.GONE);

            // The three icons are decoded from resources on each bind, and each count is prefixed
            // with "- ".
            vh.tvChannelsCountImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_live_tv));
            vh.tvChannelsCount.setText("- " + plan.getChannelsCountTV());
            vh.compChannelsCountImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_computer));
            vh.compChannelsCount.setText("- " + plan.getChannelsCountWS());
            vh.othersChannelsCountImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_devices_others));
            vh.othersChannelsCount.setText("- " + plan.getChannelsCountMB());
            // The archive row shows a check icon when the plan has an archive and is hidden
            // otherwise.
            if (plan.isHasArchive())
                vh.hasArchive.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_done));
            else
                vh.hasArchiveLayout.setVisibility(View.GONE);

            if (plan.isActive()) {
                // The expiry timestamp is in seconds and is multiplied by 1000L to give
                // milliseconds as a long; for example, 1500000000 becomes 1500000000000.
                String body = getString(R.string.plan_expires_till) + " " + Utils.getTimeInDDMMyyyyFormat(plan.getAccountExpiresTs() * 1000L);
                // The switch notice is appended on a new line only when the plan has a positive
                // alternative id and that tariff's title was loaded.
                if (plan.getAlternativeTariffId() > 0 && alternativeTariff != null)
                    body += String.format("\n%s \"%s\"", getString(R.string.after_it_will_be_transferred_to_the_package),
                            alternativeTariff);
                vh.mBody.setText(body);
            } else
                vh.mBody.setText(plan.getDescr());
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }

        /**
         * Caches the views from plan_details_layout so onBindViewHolder does not repeat the
         * lookups.
         */
        public class PlanDetailsViewHolder extends Presenter.ViewHolder {
            TextView mTitle;
            TextView mSubtitle;
            TextView mBody;
            TextView unitsPrice;
            TextView oldPrice;
            TextView channelsCount;
            ImageView tvChannelsCountImage;
            TextView tvChannelsCount;
            ImageView compChannelsCountImage;
            TextView compChannelsCount;
            ImageView othersChannelsCountImage;
            TextView othersChannelsCount;
            RelativeLayout hasArchiveLayout;
            ImageView hasArchive;

            public PlanDetailsViewHolder(View view) {
                super(view);
                mTitle = (TextView) view.findViewById(R.id.lb_details_description_title);
                mSubtitle = (TextView) view.findViewById(R.id.lb_details_description_subtitle);
                mBody = (TextView) view.findViewById(R.id.lb_details_description_body);
                unitsPrice = (TextView) view.findViewById(R.id.plan_units);
                oldPrice = (TextView) view.findViewById(R.id.plan_old_price);
                channelsCount = (TextView) view.findViewById(R.id.plan_channels_count);
                tvChannelsCountImage = (ImageView) view.findViewById(R.id.plan_tv_channels_count_image);
                tvChannelsCount = (TextView) view.findViewById(R.id.plan_tv_channels_count);
                compChannelsCountImage = (ImageView) view.findViewById(R.id.plan_comp_channels_count_image);
                compChannelsCount = (TextView) view.findViewById(R.id.plan_comp_channels_count);
                othersChannelsCountImage = (ImageView) view.findViewById(R.id.plan_others_channels_count_image);
                othersChannelsCount = (TextView) view.findViewById(R.id.plan_others_channels_count);

                hasArchiveLayout = (RelativeLayout) view.findViewById(R.id.plan_has_archive_layout);
                hasArchive = (ImageView) view.findViewById(R.id.plan_has_archive);
            }
        }
    }

    /**
     * Only Movie items, the channel cards, respond to clicks: each gets the plan's platform string
     * and is sent to ChannelDetailsActivity under "channel_key".
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof Movie) {
                Movie movie = (Movie) item;
                movie.setPlatforms(availablePlatforms);
                Intent intent = new Intent(getActivity(), ChannelDetailsActivity.class);
                intent.putExtra("channel_key", movie);
                startActivity(intent);
            }
        }
    }
}
