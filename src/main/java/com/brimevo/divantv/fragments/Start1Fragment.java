/*
 * Shows one step of a guided start sequence with Next and Skip actions and an image loaded into
 * the content pane. Clicks go to the host activity, which onAttach casts to
 * GuidedStepClickListener, so a host without that interface fails when the fragment attaches. The
 * image path is kept in path: onCreateView loads whatever path holds, and updateImage stores a new
 * path and also loads it into the current view at once.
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

public class Start1Fragment extends GuidedStepFragmentWithWaitDialog {
    private static final String TAG = Start1Fragment.class.getSimpleName();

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
                // Next calls onClickNext1 and Skip calls onClickSkip; both calls are skipped while
                // no host is attached.
                if (listener != null) listener.onClickNext1();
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

    /**
     * Keeps the path for a view built later, and starts the download into the current content pane
     * now.
     */
    public void updateImage(String path) {
        this.path = path;
        new DownloadImageTask(guidedstepView).execute(path);
    }
}
