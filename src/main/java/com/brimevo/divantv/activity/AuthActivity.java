/*
 * Shows an authentication guided step as the root of the content area and reacts to its two
 * buttons: yes opens StartActivity, passing on the NEXT_ACTIVITY extra unchanged, and no closes
 * the guided steps.
 */
package com.brimevo.divantv.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.app.GuidedStepFragment;

import com.brimevo.divantv.fragments.AutnStepFragmnet;
import com.brimevo.divantv.intefaces.AuthPopUPListener;

    public class AuthActivity extends BaseActivity implements AuthPopUPListener {

        public static final String NEXT_ACTIVITY = "next_activity";

        /**
         * Kept so btnNoClick can finish the same fragment that onCreate added.
         */
        private AutnStepFragmnet autnStepFragmnet;

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            autnStepFragmnet = new AutnStepFragmnet();
            GuidedStepFragment.addAsRoot(this, autnStepFragmnet, android.R.id.content);
        }

        @Override
        public void btnYesClick() {
            Intent intent = new Intent(AuthActivity.this, StartActivity.class);
            // If the extra is absent, a null value is stored under the same key.
            intent.putExtra(NEXT_ACTIVITY, getIntent().getSerializableExtra(NEXT_ACTIVITY));
            startActivity(intent);
        }

        @Override
        public void btnNoClick() {
            autnStepFragmnet.finishGuidedStepFragments();
        }

    }
