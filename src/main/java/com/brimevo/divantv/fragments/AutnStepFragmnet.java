/*
 * Shows a Leanback guided-step screen asking the user to authorize, with an enter action and a
 * cancel action, and forwards each click to the hosting activity through AuthPopUPListener.
 * onAttach stores the activity as that listener, so the host must implement the interface before
 * any action can be handled. onCreateView takes the layout built by GuidedStepFragment and
 * restyles it in place: background colors, half opacity and a background image.
 */
package com.brimevo.divantv.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimevo.divantv.R;
import com.brimevo.divantv.intefaces.AuthPopUPListener;

import java.util.List;

import timber.log.Timber;

public class AutnStepFragmnet extends GuidedStepFragment  {


    /**
     * Assigned in onAttach from the host activity and null before then; onGuidedActionClicked
     * calls it without a null check.
     */
    AuthPopUPListener listener;

    private static final String TAG ="AutnStepFragmnet";

    /**
     * Action ids given to the builder in onCreateActions and matched again in
     * onGuidedActionClicked.
     */
    private static final int CANCEL = 1;
    private static final int ENTER  = 0;

    private View guidedstepView;

     public AutnStepFragmnet() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View guid_view ;
        guid_view=super.onCreateView(inflater,container,savedInstanceState);

        // Keeps a reference to the content area of the inflated guided-step layout.
        guidedstepView =   guid_view.findViewById(R.id.content_fragment);

        // Every lookup here expects super.onCreateView to have inflated the standard guided-step
        // layout that holds these ids; a missing id makes findViewById return null and the chained
        // call throw.
        guid_view.findViewById(R.id.action_fragment_root).setPadding(0,0,0,0);
        guid_view.findViewById(R.id.action_fragment_background).setBackgroundColor(
                getResources().getColor(R.color.settings_view_bg));

        guid_view.findViewById(R.id.guidance_container).setBackgroundColor(
                getResources().getColor(R.color.settings_bg));
        // The background image and the guidance panel are both drawn at half opacity.
        guid_view.findViewById(R.id.guidedstep_background).setAlpha(0.5f);
        guid_view.findViewById(R.id.guidedstep_background).setBackgroundResource(
                R.drawable.authorization_img2);
        guid_view.findViewById(R.id.guidedstep_background).setPadding(10,10,10,10);
        guid_view.findViewById(R.id.guidance_container).setAlpha(0.5f);




        return  guid_view;


    }










    @SuppressLint("StringFormatInvalid")
    @Override
    @NonNull
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        Resources res = getResources();
        // Only the title is filled in; the null description, breadcrumb and icon leave those parts
        // of the guidance area empty.
        String title =  getString(R.string.auth);
        String breadcrumb =null;
        String description = null;
        Drawable icon =null;
        return new GuidanceStylist.Guidance(title, description, breadcrumb, icon);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {

            // Actions show in list order, so enter appears above cancel.
            addAction(actions, ENTER, getString(R.string.Enter), "");
            addAction(actions, CANCEL, getString(R.string.cancel), "");

    }

    @Override
    public void popBackStackToGuidedStepFragment(Class fragmentClass, int flags) {
        super.popBackStackToGuidedStepFragment(fragmentClass, flags);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement AuthPopUPListener.
        listener = (AuthPopUPListener) activity;
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // The ids were stored as longs built from small int constants, so the cast back to int
        // loses nothing.
        switch ((int)action.getId()) {

            case ENTER:
                listener.btnYesClick();
                break;

            case CANCEL:  listener.btnNoClick();
                break;

            default:
                Timber.w("Action is not defined");
                break;
        }
    }

    /**
     * Builds one action from the given id, title and description and appends it to the raw list
     * the framework passes in.
     */
    private static void addAction(List actions, long id, String title, String desc) {
        GuidedAction action = new GuidedAction.Builder()
                .id(id)
                .title(title)
                .description(desc)
                .build();
        actions.add(action);
    }

    private static final String[] OPTION_NAMES = {"Option A", "Option B", "Option C"};
    private static final String[] OPTION_DESCRIPTIONS = {"Here's one thing you can do",
            "Here's another thing you can do", "Here's one more thing you can do"};
    private static final boolean[] OPTION_CHECKED = {true, false, false};
    private static final int OPTION_CHECK_SET_ID = 10;

}
