/*
 * Presents a generic yes/no confirmation step whose title and subtitle come from the fragment's
 * arguments and whose confirm and cancel actions are reported to the hosting activity through
 * ConfirmListener. onAttach binds the activity as the listener, and onGuidedActionClicked routes
 * each action id to the matching callback. customizeLayout restyles the guidance text so it aligns
 * to the right edge.
 */
package com.brimevo.divantv.fragments;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;

import java.util.List;

import timber.log.Timber;

public class BaseConfirmFragment extends GuidedStepFragmentWithWaitDialog {

    private final static String TAG = "BaseConfirmFragment";

    /**
     * Argument keys read in onCreateGuidance; an absent key yields an empty string.
     */
    public static final String SUBTITLE_KEY = "SUBTITLE_KEY";
    public static final String TITLE_KEY = "TITLE_KEY";

    private static final int ID_BUTTON_YES =  0;
    private static final int ID_BUTTON_NO  =  1;

    private ConfirmListener listener;

    /**
     * The host activity must implement this, because onAttach casts the activity to it.
     */
    public interface ConfirmListener {
        public void onConfirmClick();
        public void onCancelClick();
    }

    public BaseConfirmFragment() {
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The arguments bundle must be set before guidance is created; getArguments() returns null
        // otherwise and this call would throw.
        String title =  getArguments().getString(TITLE_KEY, "");
        String subtitle =  getArguments().getString(SUBTITLE_KEY, "");
        String breadcrumb = null;
        Drawable icon = null;
        return new GuidanceStylist.Guidance(title, subtitle, breadcrumb, icon);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
            addAction(actions, ID_BUTTON_YES, getString(R.string.confirm), "");
            addAction(actions, ID_BUTTON_NO, getString(R.string.cancel), "");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement ConfirmListener.
        listener = (ConfirmListener) activity;
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Ids come from the int constants above, so narrowing the long id to int is exact.
        switch ((int)action.getId()) {

            case ID_BUTTON_YES:
                listener.onConfirmClick();
                break;

            case ID_BUTTON_NO:
                listener.onCancelClick();
                break;

            // Any other id is only logged and triggers no callback.
            default:
                Timber.w("Action is not defined");
                break;
        }
    }

    private void addAction(List actions, long id, String title, String desc) {
        GuidedAction action = new GuidedAction.Builder()
                .id(id)
                .title(title)
                .description(desc)
                .build();
        actions.add(action);
    }

    @Override
    protected void customizeLayout(View view){
        TextView title = (TextView) view.findViewById(R.id.guidance_title);
        // Allows the title up to four lines of wrapping.
        title.setMaxLines(4);
        // The cast assumes the title's parent is a RelativeLayout.
        RelativeLayout.LayoutParams titleLayoutParam = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // A value of -1 equals RelativeLayout.TRUE, pinning the view to its parent's right edge;
        // together with the text-end alignment below, the text sits against the right side.
        titleLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        title.setLayoutParams(titleLayoutParam);
        title.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

        View subtitle = view.findViewById(R.id.guidance_description);
        RelativeLayout.LayoutParams subtitleLayoutParam = (RelativeLayout.LayoutParams) subtitle.getLayoutParams();
        subtitleLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        subtitle.setLayoutParams(subtitleLayoutParam);
        subtitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
    }

}
