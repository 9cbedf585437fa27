/*
 * Lists subscription plans as Leanback rows with the headers panel switched off. A plan list
 * passed in the launching intent is sorted by cheapest price and shown as one row. Otherwise
 * loadPlans starts three requests: categories, all plans and the user's active plans. Each
 * callback sets its own flag and calls createRows, which builds rows only once all three flags are
 * true. Clicking a card opens PlanDetailsFragment and records the row and item position that
 * onResume and createRows restore, and onPlanBought later marks a bought plan active and adds it
 * to the "my plans" row.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.TitleView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.ApiSingleton;
import com.brimevo.divantv.api.cabinet.AllPlansListRequest;
import com.brimevo.divantv.api.cabinet.PlansCategoriesRequest;
import com.brimevo.divantv.api.cabinet.PlansListRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.wait.BrowseFragmentWithWaitDialog;
import com.brimevo.divantv.models.Plan;
import com.brimevo.divantv.models.PlanPrice;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PlansFragment extends BrowseFragmentWithWaitDialog {

    /**
     * Category entries are Plan objects too; createRows uses only their id and title to key
     * adapters and label rows.
     */
    public ArrayList<Plan> categories = new ArrayList<>();
    public ArrayList<Plan> plans = new ArrayList<>();
    /**
     * Plans the user already owns; createRows matches them into plans by indexOf, so Plan equality
     * decides which cards get marked active.
     */
    public ArrayList<Plan> activePlans = new ArrayList<>();
    /**
     * Row index and item-in-row index of the last clicked card, kept across instance state and
     * reapplied in onResume and createRows.
     */
    private int selectedRowPosition = 0, selectedItemPosition = 0;
    private String SELECTED_ITEM_POSITION_KEY = "selected_item", SELECTED_ROW_POSITION_KEY = "selected_row";
    /**
     * Row adapters keyed by category id, created in createRows only when at least one category was
     * loaded; onPlanBought searches these values for the bought plan.
     */
    private HashMap<Long, ArrayObjectAdapter> categoryAdapters;
    /**
     * Adapter of the "my plans" row; it stays null until that row is built, which is how
     * onPlanBought decides whether to create the row or just append.
     */
    private ArrayObjectAdapter activeAdapter;
    /**
     * Every item view holder handed to changeBg, appended on each selection (repeats included), so
     * the recoloring loop can reset previously selected cards.
     */
    private List<Presenter.ViewHolder> list = new ArrayList<>();
    /**
     * Optional plan type from the "type" intent extra, kept as a string and forwarded to
     * PlansListRequest; null when the extra is absent.
     */
    String type = null;
    private final ArrayObjectAdapter mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
    /**
     * createRows waits until all three are true, so the rows are built once, after the last of the
     * three requests answers.
     */
    private boolean categoriesLoaded, plansLoaded, activePlansLoaded;

    /**
     * The adapter and both listeners are attached here, so they are in place before onCreate fills
     * any rows.
     */
    public PlansFragment() {
        setAdapter(mRowsAdapter);
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item instanceof Plan) {
                    Plan clickedPlan = (Plan) item;
                    Bundle arguments = new Bundle();
                    arguments.putLong("plan_id", clickedPlan.getId());
                    arguments.putBoolean("is_bought", clickedPlan.isActive());
                    // The detail screen is told it came from the active-plans row by comparing the
                    // row's header text with the my_plans string.
                    arguments.putBoolean("more_detail_key", row.getHeaderItem().getName().equals(getString(R.string.my_plans)));
                    if(clickedPlan.isActive()) {
                        // The expiry timestamp is only passed for owned plans.
                        arguments.putLong("accountExpiresTs", clickedPlan.getAccountExpiresTs());
                    }
                    PlanDetailsFragment planDetailsFragment = new PlanDetailsFragment();
                    planDetailsFragment.setArguments(arguments);
                    getFragmentManager().beginTransaction().replace(android.R.id.content, planDetailsFragment).addToBackStack("PlansActivity").commit();
                    // Recording the position lets the list refocus this card after the details
                    // fragment is popped.
                    saveSelectedPosition(row, item);
                }

            }
        });
        // The holder can be null when focus lands on something other than a card, so recoloring is
        // skipped then.
        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (itemViewHolder != null) {
                changeBg(itemViewHolder);
            }
        });
    }

    /**
     * Tracks the new holder and repaints every tracked card: all children of the LinearLayout that
     * holds title_text get the focused color on the selected card and the normal background on the
     * rest. A holder selected twice appears twice in the list and is simply painted twice.
     */
    public void changeBg(Presenter.ViewHolder itemViewHolder) {
        list.add(itemViewHolder);
        for (Presenter.ViewHolder view : list) {
            LinearLayout linearLayout = (LinearLayout) view.view.findViewById(R.id.title_text).getParent();
            if (view == itemViewHolder) {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    linearLayout.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.settings_title_focused));
                }
            } else {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    linearLayout.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.settings_text_bg));
                }
            }
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When opened from a message action carrying a plan_id, the details screen is pushed right
        // away on top of this list; the int id is widened to the long the details fragment
        // expects.
        if (activity.getIntent().getBooleanExtra("isMessageAction", false)) {
            int planId = activity.getIntent().getIntExtra("plan_id", -1);
            if (planId != -1) {
                Bundle arguments = new Bundle();
                arguments.putLong("plan_id", planId);
                PlanDetailsFragment planDetailsFragment = new PlanDetailsFragment();
                planDetailsFragment.setArguments(arguments);
                this.getFragmentManager().beginTransaction().replace(android.R.id.content, planDetailsFragment).addToBackStack("PlansActivity").commit();
            }
        }
        // -1 marks the extra as missing, leaving type null.
        int typeIntent = activity.getIntent().getIntExtra("type", -1);
        if(typeIntent != -1)
            type = String.valueOf(typeIntent);
    }

    /**
     * Only acts if the plan is in plans, matched via Plan equality. It flags the copy in plans and
     * in the first category adapter that holds it, adds the plan to activePlans, then either
     * builds the "my plans" row from the whole activePlans list (which already includes this plan)
     * or appends to the existing row.
     */
    public void onPlanBought(Plan plan) {
        int index = plans.indexOf(plan);
        if (index > -1) {
            plans.get(index).setActive(true);
            for (ArrayObjectAdapter adapter :
                    categoryAdapters.values()) {
                int cindex = adapter.indexOf(plan);
                if (cindex > -1) {
                    ((Plan) adapter.get(cindex)).setActive(true);
                    break;
                }
            }
            activePlans.add(plan);
            if (activeAdapter == null) {
                HeaderItem header = new HeaderItem(getString(R.string.my_plans));
                // This row is built with the active icon enabled, unlike the one made by
                // createActivePlansRow.
                activeAdapter = new ArrayObjectAdapter(new PlanCardPresenter(getActivity(), true));
                activeAdapter.addAll(0, activePlans);
                mRowsAdapter.add(new ListRow(header, activeAdapter));
            } else activeAdapter.add(plan);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.subscriptions));
        // The "buy_plan" extra wins over "loaded_plans"; only when both are absent are plans
        // fetched from the server.
        List<Plan> loadedPlans = (List<Plan>) getActivity().getIntent().getSerializableExtra("buy_plan");
        if (loadedPlans == null) loadedPlans = (List<Plan>) getActivity().getIntent().getSerializableExtra("loaded_plans");
        if (loadedPlans == null) {
            loadPlans();
        } else {
            setPlans(loadedPlans);
        }
        setHeadersTransitionOnBackEnabled(false);

        // Saved positions are read after loading starts; they are used later by onResume and
        // createRows.
        if (savedInstanceState != null) {
            selectedItemPosition = savedInstanceState.getInt(SELECTED_ITEM_POSITION_KEY, 0);
            selectedRowPosition = savedInstanceState.getInt(SELECTED_ROW_POSITION_KEY, 0);
        }
    }

    /**
     * Sorts plans in place by their lowest price, ascending, then shows them as a single row.
     * Example: a plan priced {50, 30} scores 30 and goes before one priced {40}; a plan with an
     * empty price list keeps the starting value 1000002.0 and sorts after all cheaper ones.
     */
    void setPlans(List<Plan> loadedPlans) {
        Collections.sort(loadedPlans, new Comparator<Plan>() {
            @Override
            public int compare(Plan p1, Plan p2) {
                return getMin(p1).compareTo(getMin(p2));
            }
            private Double getMin(Plan p) {
                double min = 1000002.0;
                for (PlanPrice planPrice :
                        p.getPriceList()) {
                    if (planPrice.getPrice() < min) {
                        min = planPrice.getPrice();
                    }
                }
                return min;
            }
        });
        ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(new PlanCardPresenter(getActivity(), true));
        rowAdapter.addAll(0, loadedPlans);
        // With a non-empty "movie_name" extra the header reads the subscriptions_thet_include
        // text, the quoted name and a newline; otherwise the header text is empty.
        String movieName = getActivity().getIntent().getStringExtra("movie_name");
        StringBuilder builder = new StringBuilder("");
        if(movieName != null && movieName.length() > 0) {
            builder.append(getString(R.string.subscriptions_thet_include)).append(" ").append("\"").append(movieName).append("\"").append("\n");
        }
        mRowsAdapter.add(new ListRow(new HeaderItem(builder.toString()), rowAdapter));
        // 100 ms later, row 0 is selected and the headers panel is switched off without animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedPosition(0, false);
                startHeadersTransition(false);
                setHeadersState(HEADERS_DISABLED);
            }
        }, 100);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Collapses the headers dock to zero width and makes the title area 165 dp tall; any
            // failure finding or casting these Leanback views is only logged, and the list still
            // works with the default layout.
            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view.findViewById(R.id.browse_headers_dock).getLayoutParams();
            lParams.width = 0;
            view.findViewById(R.id.browse_headers_dock).setLayoutParams(lParams);

            TitleView titleView = (TitleView) view.findViewById(R.id.browse_title_group);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleView.getLayoutParams();
            params.height = Utils.convertDpToPixel(getActivity(), 165);
            titleView.setLayoutParams(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the saved selection; SelectItemViewHolderTask moves focus to the saved item
        // inside the saved row.
        if (getRowsFragment() != null) {
            getRowsFragment().setSelectedPosition(selectedRowPosition, false, new ListRowPresenter.SelectItemViewHolderTask(selectedItemPosition));
        }
        if (getHeadersState() != HEADERS_DISABLED) {
            // Headers are hidden here only after all three loads have finished; before that,
            // createRows takes care of it.
            if (plansLoaded && categoriesLoaded && activePlansLoaded) {
                startHeadersTransition(false);
                setHeadersState(HEADERS_DISABLED);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_ITEM_POSITION_KEY, selectedItemPosition);
        outState.putInt(SELECTED_ROW_POSITION_KEY, selectedRowPosition);
    }

    /**
     * Clears all lists, flags and rows before any request starts, so a reload never mixes old rows
     * with new ones.
     */
    public void loadPlans() {
        this.plans.clear();
        this.activePlans.clear();
        this.categories.clear();
        categoriesLoaded = plansLoaded = activePlansLoaded = false;
        this.mRowsAdapter.clear();
        PlansFragment fragment = this;
        // Cancelling the wait dialog cancels requests tagged with the PlansCategoriesRequest and
        // PlansListRequest class names and leaves the screen.
        initWaitDialog(true, true, (dialog) -> {
            ApiSingleton.getInstance(fragment.getActivity()).cancelAllWithStringTags(PlansCategoriesRequest.class.getSimpleName(),
                    PlansListRequest.class.getSimpleName());
            fragment.getActivity().onBackPressed();
        });

        // Each callback appends only non-null results but always sets its flag, so a failed
        // request counts as loaded with an empty list and cannot block createRows.
        PlansCategoriesRequest plansCategoriesRequest = new PlansCategoriesRequest(fragment.getActivity(), fragment.getWaitDialog(), (listArrayList, isSuccess) -> {
            if(listArrayList != null)
                fragment.categories.addAll(listArrayList);
            fragment.categoriesLoaded = true;
            fragment.createRows();
        });

        AllPlansListRequest allPlansListRequest = new AllPlansListRequest(fragment.getActivity(), fragment.getWaitDialog(), (listArrayList, isSuccess) -> {
            if(listArrayList != null)
                fragment.plans.addAll(listArrayList);
            fragment.plansLoaded = true;
            fragment.createRows();
        });

        PlansListRequest getPlansListRequest = new PlansListRequest(fragment.getActivity(),
                fragment.getWaitDialog(), true,  type, (listArrayList, isSuccess) -> {
            if(listArrayList != null)
                fragment.activePlans.addAll(listArrayList);
            fragment.activePlansLoaded = true;
            fragment.createRows();
        });
    }

    /**
     * Synchronized and gated by the three flags, so it only does anything after the last callback.
     * With no categories and no active plans it shows a centered "empty" message and stops.
     * Otherwise it makes one adapter per category, marks owned plans active, drops each plan into
     * its category's adapter, and adds rows in category order, skipping empty categories. Example:
     * categories A and B with plans p1 and p2 both in A give one row, A. The "my plans" row, if
     * any, comes last.
     */
    private synchronized void createRows() {
        if(plansLoaded && categoriesLoaded && activePlansLoaded) {
            getWaitDialog().forceHide();
            if(categories.size() < 1 && activePlans.size() < 1) {
                // Adding the message needs the fragment's root view; any failure is swallowed and
                // the screen stays blank.
                try {
                    TextView textView = new TextView(getActivity());
                    textView.setText(R.string.plans_list_is_empty);
                    textView.setTextSize(40);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    ((ViewGroup) getView()).addView(textView, layoutParams);
                } catch (Exception ex) {}
                return;
            }
            if(categories.size() > 0) {
                this.categoryAdapters = new HashMap<>();
                for (Plan category :
                        categories) {
                    categoryAdapters.put(category.getId(), new ArrayObjectAdapter(new PlanCardPresenter(getActivity(), true)));
                }

                for (Plan activePlan :
                        activePlans) {
                    int index = this.plans.indexOf(activePlan);
                    if (index > -1) this.plans.get(index).setActive(true);
                }

                //fill adapter
                for (Plan plan :
                        plans) {
                    // Every plan's categoryId must be one of the loaded category ids; the lookup
                    // is not checked for null.
                    categoryAdapters.get(plan.getCategoryId()).add(plan);
                }

                //create rows
                for (Plan category :
                        categories) {
                    if (categoryAdapters.get(category.getId()).size() > 0) {
                        HeaderItem header = new HeaderItem(category.getTitle());
                        mRowsAdapter.add(new ListRow(header, categoryAdapters.get(category.getId())));
                    }
                }
            }
            if (activePlans.size() > 0)  {
                createActivePlansRow();
            }

            // Selection and header state are only touched once a view exists; the saved row and
            // item are restored when the rows fragment is available, otherwise row 0 is selected.
            if(getView() != null) {
                if (getRowsFragment() != null) {
                    getRowsFragment().setSelectedPosition(selectedRowPosition, false,
                            new ListRowPresenter.SelectItemViewHolderTask(selectedItemPosition));
                } else setSelectedPosition(0, false);
                if (getHeadersState() != HEADERS_DISABLED) {
                    startHeadersTransition(false);
                    setHeadersState(HEADERS_DISABLED);
                }
            }
        }
    }

    /**
     * Builds the "my plans" row from activePlans with the active icon turned off, since every card
     * there is owned.
     */
    private void createActivePlansRow() {
        HeaderItem header = new HeaderItem(getString(R.string.my_plans));
        activeAdapter = new ArrayObjectAdapter(new PlanCardPresenter(getActivity(), false));
        activeAdapter.addAll(0, activePlans);
        mRowsAdapter.add(new ListRow(header, activeAdapter));
    }

    /**
     * The row index is stored only if the row is found in mRowsAdapter, and the item index only if
     * the row was found and the item is found in that row.
     */
    private void saveSelectedPosition(Row item, Object itemInRow) {
        int selectedRow = getSelectedRowPosition(item);
        int selectedInRow = getSelectedItemPosition(item, itemInRow);
        if(selectedRow < 0) return;
        else selectedRowPosition = selectedRow;
        if(selectedInRow < 0) return;
        else selectedItemPosition = selectedInRow;
    }

    private int getSelectedRowPosition(Row item) {
        return mRowsAdapter.indexOf(item);
    }

    /**
     * Looks the row up again by index and searches its adapter, so the result is the item's index
     * within that row.
     */
    private int getSelectedItemPosition(Row item, Object itemInRow) {
        ArrayObjectAdapter adapter = (ArrayObjectAdapter) ((ListRow) mRowsAdapter.get(getSelectedRowPosition(item))).getAdapter();
        return adapter.indexOf(itemInRow);
    }

    /**
     * Builds plan cards from plan_card_view; activeIconEnabled decides whether owned plans show
     * the active icon, which is why category rows and the "my plans" row use separate instances.
     */
    class PlanCardPresenter extends Presenter {
        private Context context;
        private boolean activeIconEnabled;

        public PlanCardPresenter(Context context, boolean activeIconEnabled) {
            this.context = context;
            this.activeIconEnabled = activeIconEnabled;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_card_view, parent, false);

            return new PlanViewHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            PlanViewHolder planViewHolder = (PlanViewHolder) viewHolder;
            Plan plan = (Plan) item;
            planViewHolder.titleTextView.setText(plan.getTitle());
            String archiveStr = plan.isHasArchive() ? " | " + PlansFragment.this.getString(R.string.tv_archive) : "";
            planViewHolder.descriptionTextView.setText(plan.getChannelsCount() + " " + getString(R.string.channels) + archiveStr);
            double price = 0, units = 0;
            Utils.Currency type = Setting.getCurrencyType(getActivity());
            PlanPrice planPrice = plan.getPrice();
            if(planPrice != null) {
                price = planPrice.getPrice();
                units = planPrice.getUnits();
            }
            if (type.equals(Utils.Currency.UAH)) {
                planViewHolder.priceTextView.setText(Utils.Currency.getFormattedPriceAsDouble(price));
                planViewHolder.currencyTextView.setText(type.toString());
            } else {
                planViewHolder.priceTextView.setText(Utils.Currency.getPriceWithCurrency(type, price));
                planViewHolder.currencyTextView.setText(Utils.Currency.getPriceInUnits(getActivity(), units));
            }
            if (plan.isActive() && activeIconEnabled) {
                planViewHolder.activeIconImageView.setVisibility(View.VISIBLE);
            } else {
                planViewHolder.activeIconImageView.setVisibility(View.GONE);
            }
            // Glide loads the plan image as a bitmap into the card, using the presenter's context.
            Glide.with(context)
                    .load(plan.getImageUrl())
                    .asBitmap()
                    .into(planViewHolder.mainImageView);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }

        /**
         * Caches the card's views; making the root focusable lets D-pad selection reach the card,
         * and changeBg recolors the parent of title_text.
         */
        class PlanViewHolder extends Presenter.ViewHolder {
            ImageView mainImageView;
            ImageView activeIconImageView;
            TextView titleTextView, descriptionTextView, priceTextView, currencyTextView;

            public PlanViewHolder(View itemView) {
                super(itemView);
                mainImageView = (ImageView) itemView.findViewById(R.id.main_image);
                activeIconImageView = (ImageView) itemView.findViewById(R.id.plan_active_icon);
                titleTextView = (TextView) itemView.findViewById(R.id.title_text);
                descriptionTextView = (TextView) itemView.findViewById(R.id.description_text);
                priceTextView = (TextView) itemView.findViewById(R.id.plan_price);
                currencyTextView = (TextView) itemView.findViewById(R.id.plan_currency);
                itemView.setFocusable(true);
            }
        }

    }
}
