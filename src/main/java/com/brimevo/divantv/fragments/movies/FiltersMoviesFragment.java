/*
 * Implements a three-screen Leanback guided-step flow for choosing a movie genre and a sort order.
 * The first step starts an asynchronous category request that fills a static list shared with the
 * genre step, and offers a genres entry (left out for one group) and a sort entry. Choosing an
 * entry replaces the first step with SecondStepFragment or MoviesOrderFilter in one back-stacked
 * transaction. Both of those steps write the choice into the host activity's intent, then finish
 * the activity and start it again with that intent. On restore they read the same extras back to
 * select and tick the previous choice.
 */
package com.brimevo.divantv.fragments.movies;

import android.app.Activity;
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
import com.brimevo.divantv.api.movies.MoviesCategoriesRequest;
import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class FiltersMoviesFragment extends GuidedStepFragment {


	private static final int OPTION_CHECK_SET_ID = 10;
	private View guidedstepView;
	/**
	 * Static so SecondStepFragment can read the categories this fragment loaded; it holds only
	 * what the request callback has added by the time the genre step builds its actions.
	 */
	private static ArrayList<Movie> categories = new ArrayList<>();

	private static final int LANGUAGE_RU = 0;
	private static final int LANGUAGE_UA = 1;
	private static final int LANGUAGE_EN = 2;
	private static final String[] OPTION_NAMES = {"Option A", "Option B", "Option C"};
	private static final String[] OPTION_DESCRIPTIONS = { "Here's one thing you can do",
			"Here's another thing you can do", "Here's one more thing you can do",};
	private static final boolean[] OPTION_CHECKED = {true, false, false};

	protected int groupID;
	private static final String TAG = "FiltersMoviesFragment";

	private MoviesFragment.FilterListener listener;

	FragmentManager fm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Emptied each time the fragment is created so categories from an earlier opening are not
		// listed twice.
		categories.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		guidedstepView = v.findViewById(R.id.content_fragment);
		// The view tweaks below remove the action panel padding, recolour both panels and make the
		// background and guidance area half transparent.
		v.findViewById(R.id.action_fragment_root).setPadding(0, 0, 0, 0);
		v.findViewById(R.id.action_fragment_background).setBackgroundColor(getResources().getColor(R.color.settings_view_bg));
		v.findViewById(R.id.guidance_container).setBackgroundColor(getResources().getColor(R.color.settings_bg));
		v.findViewById(R.id.guidedstep_background).setAlpha(0.5f);
		v.findViewById(R.id.guidance_container).setAlpha(0.5f);
		return v;
	}

	@Override
	public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {

		// Without arguments no category request is made and only the sort entry is shown.
		Bundle args = getArguments();
		if (args != null) {
			groupID = args.getInt("GroupID");
			Timber.d("groupID " + groupID);
			// 10001 is the group without genre selection
			if (groupID != 10001) {
				// The request runs asynchronously; results are appended from the callback, and a
				// null result adds nothing.
				new MoviesCategoriesRequest(null, getActivity(), groupID, (items, isSuccess) -> {
					if (items != null) categories.addAll(items);
				});
				// Id 0 is the genres entry that onGuidedActionClicked maps to SecondStepFragment.
				addAction(actions, 0, getString(R.string.genres), "");
			} else {
				new MoviesCategoriesRequest(null, getActivity(),0, (items, isSuccess) -> {
					if (items != null) categories.addAll(items);
				});
			}
		}

		// Id 1 is always added and opens MoviesOrderFilter.
		addAction(actions, 1, getString(R.string.sorts), "");
	}

	/**
	 * Shared with SecondStepFragment, which builds one action per category with the category id as
	 * the action id.
	 */
	private static void addAction(List<GuidedAction> actions, long id, String title, String desc) {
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
		// The host activity must implement MoviesFragment.FilterListener or this cast throws
		// ClassCastException.
		listener = (MoviesFragment.FilterListener) activity;
	}

	@Override
	public void onGuidedActionClicked(GuidedAction action) {
		// Dispatch uses the action ids set in onCreateActions: 0 for genres, 1 for sort.
		switch ((int) action.getId()) {
			case 0:
				fm = getFragmentManager();
				SecondStepFragment secondStepFragment = new SecondStepFragment();
				FragmentTransaction transaction = null;
				if (listener != null) {
					transaction = fm.beginTransaction();
				}
				if (!secondStepFragment.isAdded()) {
					// Adding the next step and removing this one in the same transaction swaps the
					// screens, and the back-stack entry lets Back bring this step back.
					transaction.add(android.R.id.content, secondStepFragment);
					transaction.remove(this);
					transaction.addToBackStack("MoviesActivity");
					// commit fragment stack
					transaction.commit();
				}
				break;
			// LANGUAGE_UA has the value 1, matching the sort entry's id.
			case LANGUAGE_UA:
				fm = getFragmentManager();
				MoviesOrderFilter moviesOrderFilter = new MoviesOrderFilter();
				FragmentTransaction transaction1 = null;
				if (listener != null) {
					transaction1 = fm.beginTransaction();
				}
				if (!moviesOrderFilter.isAdded()) {
					transaction1.add(android.R.id.content, moviesOrderFilter);
					transaction1.remove(this);
					transaction1.addToBackStack("MoviesActivity");
					// commit fragment stack
					transaction1.commit();
				}
				break;
			case LANGUAGE_EN:
				if (listener != null) {
					break;
				}
			default:
				Timber.w("Action is not defined");
		}
	}

	/**
	 * Lists the loaded categories; picking one restarts the activity with that category stored in
	 * its intent.
	 */
	public static class SecondStepFragment extends GuidedStepFragment {
		private View guidedstepView;
		private MoviesFragment moviesFragment;

		@NonNull
		@Override
		public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
			String title = getString(R.string.select_genre);
			String breadcrumb = null;
			String description = null;
			return new GuidanceStylist.Guidance(title, description, breadcrumb, null);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = super.onCreateView(inflater, container, savedInstanceState);
			guidedstepView = v.findViewById(R.id.content_fragment);
			v.findViewById(R.id.action_fragment_root).setPadding(0, 0, 0, 0);
			v.findViewById(R.id.action_fragment_background).setBackgroundColor(getResources().getColor(R.color.settings_view_bg));
			v.findViewById(R.id.guidance_container).setBackgroundColor(getResources().getColor(R.color.settings_bg));
			v.findViewById(R.id.guidedstep_background).setAlpha(0.5f);
			v.findViewById(R.id.guidance_container).setAlpha(0.5f);
			View title = v.findViewById(R.id.guidance_title);
			// Moves the guidance title to the right edge and aligns its text to the end.
			RelativeLayout.LayoutParams layoutParams =
					(RelativeLayout.LayoutParams) title.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

			title.setLayoutParams(layoutParams);
			title.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

			return v;
		}

		@Override
		public GuidedActionsStylist onCreateButtonActionsStylist() {
			return super.onCreateButtonActionsStylist();
		}

		@Override
		public void popBackStackToGuidedStepFragment(Class fragmentClass, int flags) {
			super.popBackStackToGuidedStepFragment(fragmentClass, flags);
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Expects the activity's intent to carry extras; the stored position and catId come
			// from a previous pick in onGuidedActionClicked.
			setSelectedActionPosition(getActivity().getIntent().getExtras().getInt("positionGenre"));
			GuidedAction guidedAction = findActionById(getActivity().getIntent().getExtras().getLong("catId"));
			if (guidedAction != null) {
				CharSequence title = guidedAction.getTitle();
				// Marks the previously chosen category by appending a tick to its title.
				guidedAction.setTitle(title + "   ✓");
			}
		}

		@Override
		public void onViewStateRestored(Bundle savedInstanceState) {
			super.onViewStateRestored(savedInstanceState);
			// Reselects the stored genre position and ticks the stored category whenever the view
			// state is restored.
			setSelectedActionPosition(getActivity().getIntent().getExtras().getInt("positionGenre"));
			if (findActionById(getActivity().getIntent().getExtras().getLong("catId")) != null) {
				GuidedAction guidedAction = findActionById(getActivity().getIntent().getExtras().getLong("catId"));
				CharSequence title = guidedAction.getTitle();
				guidedAction.setTitle(title + "   ✓");
			}
		}

		@Override
		public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
			// One action per category loaded so far, using the category id as the action id so the
			// clicked id can be written as catId.
			for (Movie category : categories) {
				FiltersMoviesFragment.addAction(actions, category.getId(), category.getmTitle(), "");


			}
		}

		private static void addCheckedAction(List<GuidedAction> actions, long id, String title, String desc, boolean checked) {
			GuidedAction action = new GuidedAction.Builder()
					.title(title)
					.description(desc)
					.checkSetId((int) id)
					.build();
			action.setChecked(checked);
			actions.add(action);
		}

		@Override
		public void onGuidedActionClicked(GuidedAction action) {
            // The activity's own intent is updated in place, so the extras set here are what the
            // restarted activity and these fragments read back later.
            Intent intent = getActivity().getIntent();
            intent.putExtra("catId", action.getId());
            intent.putExtra("desc", action.getTitle());
            intent.putExtra("positionGenre", getSelectedActionPosition());
            intent.putExtra(getResources().getString(R.string.should_start), true);
            // Finishing and then starting the same intent recreates the activity with the new
            // selection and the should_start flag set to true.
            getActivity().finish();
            startActivity(intent);
		}
	}

	/**
	 * Offers four sort orders; the chosen one is passed to the restarted activity as an API sort
	 * field name.
	 */
	public static class MoviesOrderFilter extends GuidedStepFragment {
		private View guidedstepView;
        /**
         * Maps each action id to the sort field sent as the "sort" extra; keys must match the ids
         * given in onCreateActions.
         */
        private HashMap<Integer, String> apiDate = new HashMap<>();

        private static void addAction(List<GuidedAction> actions, long id, String title) {

			actions.add(new GuidedAction.Builder()
					.id(id)
					.title(title)
					.build());
		}

		@NonNull
		@Override
		public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
			String title = getString(R.string.select_sort_type);
			String breadcrumb = null;
			String description = null;
			return new GuidanceStylist.Guidance(title, description, breadcrumb, null);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = super.onCreateView(inflater, container, savedInstanceState);
			guidedstepView = v.findViewById(R.id.content_fragment);
			v.findViewById(R.id.action_fragment_root).setPadding(0, 0, 0, 0);
			v.findViewById(R.id.action_fragment_background).setBackgroundColor(getResources().getColor(R.color.settings_view_bg));
			v.findViewById(R.id.guidance_container).setBackgroundColor(getResources().getColor(R.color.settings_bg));
			v.findViewById(R.id.guidedstep_background).setAlpha(0.5f);
			v.findViewById(R.id.guidance_container).setAlpha(0.5f);
			View title = v.findViewById(R.id.guidance_title);
			RelativeLayout.LayoutParams layoutParams =
					(RelativeLayout.LayoutParams) title.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

			title.setLayoutParams(layoutParams);
			title.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

			return v;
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

			addAction(actions, 0, getString(R.string.recomend));
			addAction(actions, 1, getString(R.string.publish));
			addAction(actions, 2, getString(R.string.year));
			addAction(actions, 3, getString(R.string.defoult));
            // For example the third action, id 2, yields "year" when clicked.
            apiDate.put(0, "order_id");
            apiDate.put(1, "last_published_ts");
            apiDate.put(2, "year");
            apiDate.put(3, "id");

			// The super call runs after the actions are added, so the list is complete when it
			// returns.
			super.onCreateActions(actions, savedInstanceState);
		}

		@Override
		public void popBackStackToGuidedStepFragment(Class fragmentClass, int flags) {
			super.popBackStackToGuidedStepFragment(fragmentClass, flags);
		}


		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Restores the previous sort choice from the intent extras "positionSort" and
			// "catIdSort" and ticks its title.
			setSelectedActionPosition(getActivity().getIntent().getExtras().getInt("positionSort"));
			GuidedAction guidedAction = findActionById(getActivity().getIntent().getExtras().getLong("catIdSort"));
			if (guidedAction != null) {
				CharSequence title = guidedAction.getTitle();
				guidedAction.setTitle(title + "   ✓");
			}
		}

		@Override
		public void onViewStateRestored(Bundle savedInstanceState) {
			super.onViewStateRestored(savedInstanceState);
			setSelectedActionPosition(getActivity().getIntent().getExtras().getInt("positionSort"));

			if (findActionById(getActivity().getIntent().getExtras().getLong("catIdSort")) != null) {
				GuidedAction guidedAction = findActionById(getActivity().getIntent().getExtras().getLong("catIdSort"));
				CharSequence title = guidedAction.getTitle();
				guidedAction.setTitle(title + "   ✓");
			}
		}

		@Override
		public void onGuidedActionClicked(GuidedAction action) {
			Intent intent = getActivity().getIntent();
			intent.putExtra("catIdSort", action.getId());
			// The cast holds because every title here comes from getString.
			intent.putExtra("sortFull", (String) action.getTitle());
			intent.putExtra("positionSort", getSelectedActionPosition());
            // The clicked id is looked up in apiDate, so id 3 sends "id" as the sort field.
            intent.putExtra("sort", apiDate.get((int) action.getId()));
			intent.putExtra(getResources().getString(R.string.should_start), true);

			getActivity().finish();
			startActivity(intent);
		}
	}


}
