/*
 * Lists every Utils.WatchQuality value as a guided action and saves the chosen one as the quality
 * setting. Action ids are the enum ordinals, so the saved value from Setting.getQuality is
 * compared with these ids to preselect a row when the view is built. A click saves the id, runs
 * the activity's back handling, and then notifies the host through
 * SettingsClickListener.onClickQualityOk.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.intefaces.SettingsClickListener;

import java.util.List;

public class QualityFragment extends GuidedStepFragmentWithWaitDialog {

    private static final String TAG = ParentControlFragment.class.getSimpleName();

    private SettingsClickListener listener;

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.quality_of_channel_translation);
        return new GuidanceStylist.Guidance(title, null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The actions already exist here because super.onCreateView triggers onCreateActions. The
        // row whose id equals the saved quality is selected, and if no id matches, the default
        // selection stays.
        for (int i = 0; i < getActions().size(); i++) {
            GuidedAction action = getActions().get(i);
            int actionId = Setting.getQuality(getActivity());
            if ((int) action.getId() == actionId) {
                setSelectedActionPosition(i);
            }
        }
        return view;
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // Ids are ordinals, so the first enum value gets id 0. Reordering the enum changes which
        // quality a previously saved value means.
        for (Utils.WatchQuality watchQuality : Utils.WatchQuality.values()) {
            addAction(actions, watchQuality.ordinal(), getActivity().getString(watchQuality.getStringId()), "");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // SettingsClickListener.
        listener = (SettingsClickListener) activity;
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // The new quality is stored before leaving, so it is already saved when the listener is
        // notified.
        Setting.setQuality(getActivity(), (int) action.getId());
        getActivity().onBackPressed();
        listener.onClickQualityOk();
    }

    private void addAction(List actions, long id, String title, String desc) {
        actions.add(new GuidedAction.Builder()
                .id(id)
                .title(title)
                .description(desc)
                .build());
    }
}
