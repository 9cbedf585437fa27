/*
 * Shows a guided start step with Next and Skip actions, which are forwarded to the host activity
 * that onAttach casts to GuidedStepClickListener. An image is loaded into the content pane from
 * path each time onCreateView runs. Here updateImage only stores the path, so a new image shows
 * only once the view is created again.
 */
package com.brimevo.divantv.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidedAction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.DownloadImageTask;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.intefaces.GuidedStepClickListener;

import java.util.List;

import timber.log.Timber;

public class Start2Fragment extends GuidedStepFragmentWithWaitDialog {
    private static final String TAG = Start2Fragment.class.getSimpleName();

    private static final int ACTION_NEXT = 0;
    private static final int ACTION_SKIP = 1;

    private GuidedStepClickListener listener;
    private View guidedstepView;
    private String path = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Looks up the content pane only after super has built the view, because the image task
        // draws into this pane.
        guidedstepView = view.findViewById(R.id.content_fragment);

        new DownloadImageTask(guidedstepView).execute(path);
        return view;
    }

    @Override
    protected void customizeLayoutBackground(@NonNull View view) {
        // Also refreshes guidedstepView, clears the padding of the action panel root and gives the
        // action background the settings colour.
        guidedstepView = view.findViewById(R.id.content_fragment);
        view.findViewById(R.id.action_fragment_root).setPadding(0, 0, 0, 0);
        view.findViewById(R.id.action_fragment_background).setBackgroundColor(getResources().getColor(R.color.settings_view_bg));
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // The ids given here are the values that onGuidedActionClicked switches on.
        addAction(actions, ACTION_NEXT, getString(R.string.Next), "");
        addAction(actions, ACTION_SKIP, getString(R.string.Skip), "");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (GuidedStepClickListener) activity;
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        switch ((int) action.getId()) {
            case ACTION_NEXT:
                // Next calls onClickNext2 and Skip calls onClickSkip; both calls are skipped while
                // no host is attached.
                if (listener != null) listener.onClickNext2();
                break;
            case ACTION_SKIP:
                if (listener != null) listener.onClickSkip();
                break;
            default:
                Timber.w("Action is not defined");
        }
    }

    private void addAction(List<GuidedAction> actions, long id, String title, String description) {
        actions.add(new GuidedAction.Builder()
                .id(id)
                .title(title)
                .description(description)
                .build());
    }

    public void updateImage(String path) {
        // Stores the path without loading it; onCreateView uses it the next time the view is
        // built.
        this.path = path;
    }
}
