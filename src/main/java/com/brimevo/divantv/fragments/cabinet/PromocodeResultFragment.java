/*
 * Shows the result of a promo code activation as a guided step with a single OK action. The
 * "isError" argument, read in onCreate, chooses both the text built in onCreateGuidance and what
 * OK does. On error, OK runs the activity's back handling. On success, OK finishes the activity. A
 * missing bundle or a missing key is treated as an error.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevo.divantv.R;

import java.util.List;

import timber.log.Timber;

public class PromocodeResultFragment extends GuidedStepFragment {

    private static final String TAG = PromocodeResultFragment.class.getSimpleName();

    /**
     * Must match the key that PromocodeFragment writes into the arguments bundle.
     */
    private static final String IS_ERROR = "isError";

    private static final int ACTION_OK = 0;

    /**
     * Starts as true, so with no arguments the error title and description are shown.
     */
    private boolean isError = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // The default of true also covers a bundle that lacks the key.
            isError = bundle.getBoolean(IS_ERROR, true);
            Timber.d(String.valueOf(isError));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stock guided-step view is built first and then restyled. The actions root loses its
        // padding, the actions background and guidance container get colours from resources, and
        // the description may wrap to eight lines.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.action_fragment_root).setPadding(0,0,0,0);
        view.findViewById(R.id.action_fragment_background).setBackgroundColor(getResources().getColor(R.color.settings_view_bg));
        view.findViewById(R.id.guidance_container).setBackgroundColor(getResources().getColor(R.color.settings_bg));
        ((TextView)view.findViewById(R.id.guidance_description)).setMaxLines(8);
        View title = view.findViewById(R.id.guidance_title);

        // The cast requires the title to sit inside a RelativeLayout. The added rule pins it to
        // the parent's right edge, and its text is end-aligned to match.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        title.setLayoutParams(layoutParams);
        title.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        return view;
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        addAction(actions, ACTION_OK, getString(R.string.ok), "");
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        switch ((int) action.getId()) {
            case ACTION_OK:
                // An error returns through onBackPressed so the user stays inside the activity.
                // Success closes the whole activity with finishAfterTransition.
                if (isError) {
                    getActivity().onBackPressed();
                } else {
                    getActivity().finishAfterTransition();
                }
                break;
            default:
                Timber.w("Action is not defined");
                break;
        }
    }

    private void addAction(List actions, long id, String title, String desc) {
        actions.add(new GuidedAction.Builder()
                .id(id)
                .title(title)
                .description(desc)
                .build());
    }

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title;
        String desc = "";
        // An error shows a title plus an explanatory description, while success shows only a title
        // with an empty description.
        if (isError) {
            title = getString(R.string.promo_activate_error_title);
            desc = getString(R.string.promo_activate_error_description);
        } else {
            title = getString(R.string.promo_activate_success);
        }
        return new GuidanceStylist.Guidance(title, desc, null, null);
    }
}
