package com.brimevo.divantv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevo.divantv.R;

/**
 * Fragment for showing general message
 */
public class MessageFragment extends GuidedStepFragment {
    public static final String MESSAGE_KEY = "message";

    /**
     * Interface to do something after time delay
     */
    public interface DoSomethingAfterTime {
        void doSomething();
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The arguments must contain MESSAGE_KEY; a missing bundle throws, and a missing key gives
        // a null title.
        String message = this.getArguments().getString(MESSAGE_KEY);
        return new GuidanceStylist.Guidance(message, null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        //hide buttons
        View actionFragmentRoot = view.findViewById(R.id.action_fragment_root);
        // Hiding the action pane leaves only the guidance text visible.
        actionFragmentRoot.setVisibility(View.GONE);
        //set background color
        View container2 = view.findViewById(R.id.guidance_container);
        container2.setBackgroundColor(getResources().getColor(R.color.settings_bg));
        //center message horizontally
        TextView title = (TextView) view.findViewById(R.id.guidance_title);
        title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // The cast assumes the title sits in a RelativeLayout in the leanback guidance layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        title.setLayoutParams(params);
        return view;
    }

    /**
     * Finishes the activity after the given delay.
     *
     * @param activity activity to finish
     * @param timeMLS delay in milliseconds
     */
    public void closeActivityAfterTime(final Activity activity, long timeMLS) {
        // The Handler is bound to the calling thread's looper, so call this from a thread that has
        // one, such as the main thread. The finish still happens if the fragment has gone away in
        // the meantime.
        new Handler().postDelayed(() -> activity.finish(), timeMLS);
    }

    /**
     * Runs the callback after the given delay.
     *
     * @param month callback to run
     * @param timeMLS delay in milliseconds
     */
    public void doSomethingAfterTime(DoSomethingAfterTime month, long timeMLS) {

        // Same threading rule as above; the callback runs on the calling thread's looper after
        // timeMLS ms.
        new Handler().postDelayed(() -> month.doSomething(), timeMLS);

    }
}
