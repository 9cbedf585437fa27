/*
 * Shows a plan received as a Serializable argument under PLAN_KEY. onCreateView inflates the
 * layout, onViewCreated looks up the views and calls displayData, which fills the title and body
 * and loads the logo with Glide.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.fragments.wait.BaseFragment;
import com.brimevo.divantv.models.Plan;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class PlanMoreDetailFragment extends BaseFragment {
    private static final String TAG = "PlanMoreDetailFragment";
    /**
     * PlanDetailsFragment puts the plan under this key as an intent extra when it opens
     * PlanMoreDetailActivity.
     */
    public static final String PLAN_KEY = "plan_key";

    private TextView title;
    private TextView subtitle;
    private TextView body;
    private ImageView planLogo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plan_more_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = (TextView) view.findViewById(R.id.lb_details_description_title);
        subtitle = (TextView) view.findViewById(R.id.lb_details_description_subtitle);
        body = (TextView) view.findViewById(R.id.lb_details_description_body);
        planLogo = (ImageView) view.findViewById(R.id.plan_logo);

        displayData();
    }

    private void displayData() {
        // Requires a Plan under PLAN_KEY in the arguments; its fields are read right away.
        final Plan plan = (Plan) getArguments().getSerializable(PLAN_KEY);

        String imageUrl = plan.getImageUrl();
        // The bitmap is applied only on a successful load; no placeholder or error image is set,
        // so the logo view keeps its layout content until then.
        Glide.with(getActivity())
                .load(imageUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        planLogo.setImageBitmap(resource);
                    }
                });

        title.setText(plan.getTitle());
        body.setText(plan.getDescr());
    }
}
