/*
 * Shows a guided start step with a single action, labelled Next, that calls the host's
 * onClickSkip. The host activity is cast to GuidedStepClickListener in onAttach, so a host without
 * that interface fails on attach. The content pane image is loaded from path in onCreateView, and
 * updateImage only stores a new path for the next time the view is built.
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

public class Start3Fragment extends GuidedStepFragmentWithWaitDialog {
    private static final String TAG = Start3Fragment.class.getSimpleName();

    private static final int ACTION_ENTER = 0;

    private GuidedStepClickListener listener;
    private View guidedstepView;
    private String path = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        guidedstepView = view.findViewById(R.id.content_fragment);
        // Clears the action panel padding here as well as in customizeLayoutBackground, so the
        // root has no padding once the view is returned.
        view.findViewById(R.id.action_fragment_root).setPadding(0, 0, 0, 0);

        new DownloadImageTask(guidedstepView).execute(path);
        return view;
    }

    @Override
    protected void customizeLayoutBackground(@NonNull View view) {
        // Also refreshes guidedstepView and gives the action background the settings colour.
        guidedstepView = view.findViewById(R.id.content_fragment);
        view.findViewById(R.id.action_fragment_root).setPadding(0, 0, 0, 0);
        view.findViewById(R.id.action_fragment_background).setBackgroundColor(getResources().getColor(R.color.settings_view_bg));
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // The single action reuses the Next label, but its id is ACTION_ENTER, which
        // onGuidedActionClicked matches.
        addAction(actions, ACTION_ENTER, getString(R.string.Next), "");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (GuidedStepClickListener) activity;
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        switch ((int) action.getId()) {
            case ACTION_ENTER:
                // Calls onClickSkip, not a next-step callback, and does nothing while no host is
                // attached.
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
