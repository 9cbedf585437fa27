/*
 * Builds a TV filter menu for a DVR screen and two sub-menus under it, one to pick a genre and one
 * to pick a date. The top-level fragment reads a Movie from its arguments and always offers a date
 * entry; it also offers a genres entry unless the movie's details list is null or has exactly two
 * items. Clicking an entry swaps this fragment for the chosen sub-menu in one back-stacked
 * transaction. Each sub-menu writes the choice into the hosting activity's own intent, then
 * finishes and restarts that activity. On the next visit, the sub-menus read those extras back to
 * preselect the previous choice and mark it with a check sign.
 */
package com.brimevo.divantv.fragments.dvr;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.DetailsModel;
import com.brimevo.divantv.models.Movie;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class FiltersDvrFragment extends GuidedStepFragment {
    private static final String TAG = "FiltersDvrFragment";
    protected Movie mSelected;
    /**
     * Static, so it is shared by every instance: each qualifying onCreateActions appends the
     * movie's details again, and only DateFragment.onCreate empties it.
     */
    public static ArrayList<DetailsModel> models = new ArrayList<>();
    private View guidedstepView;
    FragmentManager fragmentManager;
    /**
     * Filled in onAttach by casting the host activity, so that activity must implement
     * DvrFragment.FilterListener or attaching fails with a ClassCastException.
     */
    private DvrFragment.FilterListener listener;
    private final static int LANGUAGE_RU = 0;
    private final static int LANGUAGE_UA = 1;
    private final static int LANGUAGE_EN = 2;

    private static final int OPTION_CHECK_SET_ID = 10;

    private final static String[] OPTION_NAMES = {"Option A", "Option B", "Option C"};
    private final static String[] OPTION_DESCRIPTIONS = {"Here's one thing you can do",
            "Here's another thing you can do",
            "Here's one more thing you can do"};
    private final static boolean[] OPTION_CHECKED = {true, false, false};


    public FiltersDvrFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass inflates the standard guided-step layout, and the ids below are looked up
        // inside it. Restyling therefore depends on those ids existing in that layout.
        View guidance = super.onCreateView(inflater, container, savedInstanceState);
        guidedstepView = guidance.findViewById(R.id.content_fragment);
        guidance.findViewById(R.id.action_fragment_root).setPadding(0, 0, 0, 0);
        guidance.findViewById(R.id.action_fragment_background).setBackgroundColor(getResources().getColor(R.color.settings_view_bg));
        guidance.findViewById(R.id.guidance_container).setBackgroundColor(getResources().getColor(R.color.settings_bg));
        // The backdrop and the guidance panel are both drawn at half opacity so the screen behind
        // shows through.
        guidance.findViewById(R.id.guidedstep_background).setAlpha(0.5f);
        guidance.findViewById(R.id.guidance_container).setAlpha(0.5f);
        return guidance;
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // When arguments exist, they are expected to hold a Serializable Movie under the key
            // "GroupID"; the next line dereferences it without a null check.
            mSelected = (Movie)args.getSerializable("GroupID");
            // Example: a null list or a list of 2 details gives only the date action (id 1). A
            // list of 5 details adds those 5 to models and gives date (id 1) plus genres (id 0).
            // An empty list also takes the second branch.
            if (mSelected.getDetailsModels() == null || mSelected.getDetailsModels().size() == 2) {
                addAction(actions, 1, getString(R.string.date), "");
            } else {
                models.addAll(mSelected.getDetailsModels());
                addAction(actions, 1, getString(R.string.date), "");
                addAction(actions, 0, getString(R.string.genres), "");
            }
        }
        super.onCreateActions(actions, savedInstanceState);
    }

    /**
     * The ids given here are the switch labels in onGuidedActionClicked: 0 opens the genre menu
     * and 1 opens the date menu.
     */
    private static void addAction(List actions, long id, String title, String desc) {
        actions.add(new GuidedAction.Builder()
                .id(id)
                .title(title)
                .description(desc)
                .build());
    }

    @Override
    public void popBackStackToGuidedStepFragment(Class fragmentClass, int flags) {
        super.popBackStackToGuidedStepFragment(fragmentClass, flags);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (DvrFragment.FilterListener) activity;
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        FragmentTransaction ft;
        Fragment fragment;
        // The long action id is narrowed to int for the switch; only 0 and 1 are created by
        // onCreateActions.
        int id = (int)action.getId();
        switch (id) {
            case 0:
                fragmentManager = getFragmentManager();
                fragment = new GenreFragment();
                Bundle args = new Bundle();
                // Passes the movie's details list on as a Bundle extra, so the list object's
                // runtime class must be Serializable for the cast to succeed.
                args.putSerializable("genre", (Serializable)mSelected.getDetailsModels());
                fragment.setArguments(args);
                // A transaction is begun only when onAttach has set a listener.
                if (listener != null) {
                    ft = fragmentManager.beginTransaction();
                } else {
                    ft = null;
                }
                // The fragment was just constructed, so it is not yet added and this block runs on
                // every click.
                if (!fragment.isAdded()) {

                    // Adding the sub-menu over the activity's content root and removing this menu
                    // in the same transaction puts both steps in one back-stack entry. Pressing
                    // back reverses both and shows the filter menu again.
                    ft.add(android.R.id.content, fragment);
                    ft.remove(FiltersDvrFragment.this);
                    ft.addToBackStack("DvrActivity");
                    ft.commit();
                }
                break;

            case 1:
                fragmentManager = getFragmentManager();
                fragment = new DateFragment();
                if (listener != null) {
                    ft = fragmentManager.beginTransaction();
                } else {
                    ft = null;
                }
                if (!fragment.isAdded()) {

                    ft.add(android.R.id.content, fragment);
                    ft.remove(FiltersDvrFragment.this);
                    ft.addToBackStack("DvrActivity");
                    ft.commit();
                }
                break;

            // No action with id 2 is built above. With a listener the case does nothing; without
            // one, control falls through to the warning.
            case 2:
                if (listener != null) {
                    break;
                }
                // without a listener this action is treated as undefined

            default:
                Timber.w("Action is not defined");
        }
    }

    /**
     * Lists one action per DetailsModel from the "genre" argument. A click stores the choice in
     * the activity intent and relaunches the activity.
     */
    public static class GenreFragment extends GuidedStepFragment {
        private View guidedstepView;
        private List<DetailsModel> mGenre;

        public GenreFragment() {
        }

        private static void addAction(List actions, long id, String title, String desc) {
            actions.add(new GuidedAction.Builder()
                    .id(id)
                    .title(title)
                    .description(desc)
                    .build());
        }

        @NonNull
        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            GuidanceStylist.Guidance guidance = new GuidanceStylist.Guidance(getString(R.string.select_genre),
                    null,
                    null,
                    null);
            return guidance;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View guidance = super.onCreateView(inflater, container, savedInstanceState);
            guidedstepView = guidance.findViewById(R.id.content_fragment);
            guidance.findViewById(R.id.action_fragment_root).setPadding(0, 0, 0, 0);
            guidance.findViewById(R.id.action_fragment_background).setBackgroundColor(getResources().getColor(R.color.settings_view_bg));
            guidance.findViewById(R.id.guidance_container).setBackgroundColor(getResources().getColor(R.color.settings_bg));
            guidance.findViewById(R.id.guidedstep_background).setAlpha(0.5f);
            guidance.findViewById(R.id.guidance_container).setAlpha(0.5f);
            // The title's layout params are cast to RelativeLayout.LayoutParams, so its parent in
            // the layout must be a RelativeLayout; the title is then pinned and aligned to the
            // right edge.
            View titleView = guidance.findViewById(R.id.guidance_title);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            titleView.setLayoutParams(layoutParams);
            titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            return guidance;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public GuidedActionsStylist onCreateButtonActionsStylist() {
            return super.onCreateButtonActionsStylist();
        }

        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
            Bundle args = getArguments();
            if (args != null) {
                mGenre = (List<DetailsModel>)args.getSerializable("genre");
            }
            // Actions are added only when the list passed in is still empty, so entries already
            // present are never doubled.
            if (actions.isEmpty()) {
                for (DetailsModel o : mGenre) {
                    DetailsModel detailsModel = o;
                    Timber.d(String.valueOf(detailsModel.getId()));
                    // The action id is the model's id, which lets findActionById locate the same
                    // entry later from the stored "catId" extra.
                    addAction(actions, detailsModel.getId(), detailsModel.getTitle(), "");
                }
            }
            super.onCreateActions(actions, savedInstanceState);
        }

        private static void addCheckedAction(List<GuidedAction> actions, long checkSetId, String title,
                                             String desc, boolean checked) {
            GuidedAction action = new GuidedAction.Builder()
                    .title(title)
                    .description(desc)
                    .checkSetId((int) checkSetId)
                    .build();
            action.setChecked(checked);
            actions.add(action);
        }

        @Override
        public void popBackStackToGuidedStepFragment(Class fragmentClass, int flags) {
            super.popBackStackToGuidedStepFragment(fragmentClass, flags);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Reads back the "positionGenre" and "catId" extras written on click. Bundle getters
            // return 0 for missing keys, so on a first visit position 0 is selected and an action
            // with id 0, if any, gets the check mark.
            setSelectedActionPosition(getActivity().getIntent().getExtras().getInt("positionGenre"));
            GuidedAction action = findActionById(getActivity().getIntent().getExtras().getLong("catId"));
            if (action != null) {
                CharSequence text = action.getTitle();
                action.setTitle(text + "   ✓");
            }
        }

        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            // Repeats the preselection when view state is restored, so the previous choice is
            // highlighted after recreation too.
            setSelectedActionPosition(getActivity().getIntent().getExtras().getInt("positionGenre"));
            if (findActionById((getActivity().getIntent().getExtras().getLong("catId"))) != null) {
                GuidedAction action = findActionById(getActivity().getIntent().getExtras().getLong("catId"));
                CharSequence text = action.getTitle();
                action.setTitle(text + "   ✓");
            }
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            // The choice goes into the current activity's intent, which is then reused to restart
            // that activity. The restarted activity receives the genre id, title, list position
            // and the should_start flag.
            Intent intent = getActivity().getIntent();
            intent.putExtra("catId", action.getId());
            intent.putExtra("desc", action.getTitle());
            intent.putExtra("positionGenre",getSelectedActionPosition());
            intent.putExtra(getResources().getString(R.string.should_start), true);
            getActivity().finish();
            startActivity(intent);
        }
    }

    /**
     * Offers today and the 14 days before it; each click hands both a display title and a machine
     * date to the relaunched activity.
     */
    public static class DateFragment extends GuidedStepFragment {
        private View guidedstepView;
        /**
         * Maps each action id to that day as a "yyyy-MM-dd" string; it is filled in
         * onCreateActions and read in onGuidedActionClicked.
         */
        private HashMap<Integer, String> apiDate = new HashMap<>();

        public DateFragment() {
        }

        private static void addAction(List actions, long id, String title) {
            actions.add(new GuidedAction.Builder()
                    .id(id)
                    .title(title)
                    .build());
        }

        @NonNull
        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            GuidanceStylist.Guidance guidance = new GuidanceStylist.Guidance(getString(R.string.select_date),
                    null,
                    null,
                    null);
            return guidance;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View guidance = super.onCreateView(inflater, container, savedInstanceState);
            guidedstepView = guidance.findViewById(R.id.content_fragment);
            guidance.findViewById(R.id.action_fragment_root).setPadding(0, 0, 0, 0);
            guidance.findViewById(R.id.action_fragment_background).setBackgroundColor(getResources().getColor(R.color.settings_view_bg));
            guidance.findViewById(R.id.guidance_container).setBackgroundColor(getResources().getColor(R.color.settings_bg));
            guidance.findViewById(R.id.guidedstep_background).setAlpha(0.5f);
            guidance.findViewById(R.id.guidance_container).setAlpha(0.5f);
            View titleView = guidance.findViewById(R.id.guidance_title);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            titleView.setLayoutParams(layoutParams);
            titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            return guidance;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Empties the list that FiltersDvrFragment.onCreateActions fills.
            FiltersDvrFragment.models.clear();
        }

        @Override
        public GuidedActionsStylist onCreateButtonActionsStylist() {
            return super.onCreateButtonActionsStylist();
        }

        /**
         * Upper-cases only the first character. Callers pass non-empty text from a date format, so
         * substring(0, 1) has a character to take.
         */
        private String toUperDate(String date) {
            return date.substring(0, 1).toUpperCase() + date.substring(1);
        }

        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {

            Calendar calendar = Calendar.getInstance();
            Date currentDate = new Date();
            calendar.setTime(currentDate);
            // The "E d " pattern gives an abbreviated weekday, the day number and a trailing
            // space. The month name from the app's language setting is appended after it, e.g.
            // weekday "Wed" and day 5 with month name "March" become "Wed 5 March".
            SimpleDateFormat sdf = new SimpleDateFormat("E d ");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            // The month name uses the language from Setting, while the SimpleDateFormat instances
            // use the device's default locale, so the weekday and month parts can come from
            // different languages.
            String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale(Setting.getLanguage(getActivity())));
            String today = sdf.format(calendar.getTime());
            String todayApi = sdf1.format(calendar.getTime());
            // Adding zero days leaves the calendar on today; the loop below moves it back from
            // there.
            calendar.add(Calendar.DAY_OF_WEEK, 0);

            addAction(actions, 0, toUperDate(today) + month);

            // Each pass steps back one day, crossing month and year boundaries as Calendar
            // requires. This gives ids 1 to 14, where id 1 is yesterday and id 14 is two weeks
            // ago; with today that makes 15 actions.
            for (int i = 0; i < 14; i++) {
                calendar.add(Calendar.DAY_OF_WEEK, -1);
                String month2 = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale(Setting.getLanguage(getActivity())));
                String resultdate = sdf.format(calendar.getTime());
                String tempday1 = sdf1.format(calendar.getTime());
                addAction(actions, i + 1, toUperDate(resultdate) + month2);
                apiDate.put(i + 1, tempday1);
            }
            // Today is stored last under id 0, matching the first action added above.
            apiDate.put(0, todayApi);
            super.onCreateActions(actions, savedInstanceState);
        }

        private static void addCheckedAction(List<GuidedAction> actions, long checkSetId, String title,
                                             String desc, boolean checked) {
            GuidedAction action = new GuidedAction.Builder()
                    .title(title)
                    .description(desc)
                    .checkSetId((int) checkSetId)
                    .build();
            action.setChecked(checked);
            actions.add(action);
        }

        @Override
        public void popBackStackToGuidedStepFragment(Class fragmentClass, int flags) {
            super.popBackStackToGuidedStepFragment(fragmentClass, flags);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            setSelectedActionPosition(getActivity().getIntent().getExtras().getInt("positionDate"));
            // Same restore scheme as the genre menu, but with the "positionDate" and "catIdDate"
            // keys, so date and genre selections are kept apart in one intent.
            GuidedAction action = findActionById(getActivity().getIntent().getExtras().getLong("catIdDate"));
            if (action != null) {
                CharSequence text = action.getTitle();
                action.setTitle(text + "   ✓");
            }
        }

        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            setSelectedActionPosition(getActivity().getIntent().getExtras().getInt("positionDate"));
            if (findActionById((getActivity().getIntent().getExtras().getLong("catIdDate"))) != null) {
                GuidedAction action = findActionById(getActivity().getIntent().getExtras().getLong("catIdDate"));
                CharSequence text = action.getTitle();
                action.setTitle(text + "   ✓");
            }
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            Intent intent = getActivity().getIntent();
            intent.putExtra("catIdDate", action.getId());
            // The title was built from Strings in onCreateActions, so the cast to String holds for
            // these actions.
            intent.putExtra("DateFull", (String)action.getTitle());
            intent.putExtra("positionDate",getSelectedActionPosition());
            // Looks up the machine date for the clicked id. For example, id 0 gives today's
            // "yyyy-MM-dd" and id 3 gives the date three days earlier.
            intent.putExtra("dateTime", apiDate.get((int) action.getId()));
            intent.putExtra(getResources().getString(R.string.should_start), true);
            getActivity().finish();
            startActivity(intent);
        }
    }
}
