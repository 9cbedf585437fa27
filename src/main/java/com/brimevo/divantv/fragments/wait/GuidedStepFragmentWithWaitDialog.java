/*
 * Leanback guided-step screen with a lazily created, reused WaitDialog that is dismissed in
 * onDestroy. After the library inflates the view, onCreateView recolors its panels and
 * right-aligns the guidance title and description. A custom stylist replaces the description text
 * with a spannable one for BuyPlanResultFragment.IdGuidance guidance.
 */
package com.brimevo.divantv.fragments.wait;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.WaitDialog;
import com.brimevo.divantv.fragments.cabinet.BuyPlanResultFragment;

public class GuidedStepFragmentWithWaitDialog extends GuidedStepFragment {

    /**
     * Protected, so subclasses can reach the dialog directly, bypassing getWaitDialog's lazy
     * creation; read that way it may still be null.
     */
    protected WaitDialog waitDialog;

    /**
     * Registers a cancel listener rather than a dismiss listener; a null onCancel keeps any
     * earlier one. Repeat calls reuse the dialog and only update its flags.
     */
    public void initWaitDialog(boolean isCancelable, boolean forceHideEnabled, DialogInterface.OnCancelListener onCancel) {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(getActivity(), forceHideEnabled);
        } else {
            waitDialog.setForceHideEnabled(forceHideEnabled);
        }

        waitDialog.setCancelable(isCancelable);
        if (onCancel != null) {
            waitDialog.setOnCancelListener(onCancel);
        }
    }

    public WaitDialog getWaitDialog() {
        if (waitDialog == null)
            initWaitDialog(false, false, null);
        return waitDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waitDialog != null) {
            waitDialog.setOnDismissListener(null);
            waitDialog.dismiss();
        }
    }

    @Override
    public GuidanceStylist onCreateGuidanceStylist() {
        // Supplies the stylist that injects the spannable description for IdGuidance.
        return new GuidanceStylistCustom();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The library must inflate first; both customizers look up views by id inside the returned
        // hierarchy.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        customizeLayoutBackground(view);
        customizeLayout(view);

        return view;
    }

    protected void customizeLayoutBackground(View view) {
        // The root and action background views are used without null checks, so those ids must
        // exist in the inflated layout; only guidance_container is optional.
        View fragment_background = view.findViewById(R.id.action_fragment_root);
        fragment_background.setPadding(0, 0, 0, 0);

        View right_fragment_background = view.findViewById(R.id.action_fragment_background);
        right_fragment_background.setBackgroundColor(getResources().getColor(R.color.settings_view_bg));

        View left_fragment_background = view.findViewById(R.id.guidance_container);
        if (left_fragment_background != null) {
            left_fragment_background.setBackgroundColor(getResources().getColor(R.color.settings_bg));
        }
    }

    protected void customizeLayout(View view) {
        //title
        View title = view.findViewById(R.id.guidance_title);
        // The cast requires the title's parent to be a RelativeLayout; any other params type
        // throws ClassCastException.
        ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
        ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Reassigning the params requests a new layout, so the added alignment rule takes effect.
        title.setLayoutParams(layoutParams);
        title.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END); //align right

        //description
        View description = view.findViewById(R.id.guidance_description);
        // Same precondition as the title: the description's params must be RelativeLayout params.
        layoutParams = description.getLayoutParams();
        ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        description.setLayoutParams(layoutParams);
        description.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END); //align right
    }

    static class GuidanceStylistCustom extends GuidanceStylist {
        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Guidance guidance) {
            // super creates the views first, so getDescriptionView() below returns the freshly
            // built description.
            View view = super.onCreateView(layoutInflater, container, guidance);
            // Other guidance types, or an IdGuidance whose builder is null, keep the plain
            // description super already set.
            if (guidance instanceof BuyPlanResultFragment.IdGuidance) {
                Guidance id_guidance = guidance;
                SpannableStringBuilder builder = ((BuyPlanResultFragment.IdGuidance) id_guidance).getBuilder();
                if (builder != null) {
                    TextView description = getDescriptionView();
                    // The SPANNABLE buffer type keeps the builder's spans on the displayed text.
                    description.setText(builder, TextView.BufferType.SPANNABLE);
                }
            }

            return view;
        }

    }
}
