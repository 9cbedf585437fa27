/*
 * Entry screen that routes the user. It starts Crashlytics, then opens MainActivity if the user is
 * logged in. Otherwise it makes sure an auth key is stored, requesting one if the stored key is
 * empty, and then goes to EnterActivity, or on first start shows three onboarding steps. Startup
 * images for the steps are fetched once, kept in response and saved across recreation. Skip leads
 * to EnterActivity and clears the first-start flag.
 */
package com.brimevo.divantv.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.leanback.app.GuidedStepFragment;

import com.brimevo.divantv.App;
import com.brimevo.divantv.api.AuthorizationRequest;
import com.brimevo.divantv.api.StartupImagesRequest;
import com.brimevo.divantv.api.model.StartupImage;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.fragments.Start1Fragment;
import com.brimevo.divantv.fragments.Start2Fragment;
import com.brimevo.divantv.fragments.Start3Fragment;
import com.brimevo.divantv.intefaces.GuidedStepClickListener;
import com.brimevo.divantv.recommendations.RecommendationsFactory;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

public class StartActivity extends BaseActivity implements GuidedStepClickListener {
    /**
     * Images for onboarding steps 1, 2 and 3 are taken from indexes 0, 1 and 2, and a missing
     * index gives "".
     */
    private ArrayList<StartupImage> response = new ArrayList<>();

    @Inject
    RecommendationsFactory rf;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "response"; putParcelableArrayList requires StartupImage to be Parcelable.
        outState.putParcelableArrayList("response", response);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Replaces the list with the saved one, so images fetched before recreation stay available
        // to later steps.
        response = savedInstanceState.getParcelableArrayList("response");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getDaggerInjector().inject(this);

        Fabric.with(this, new Crashlytics());
        Crashlytics.setUserName(Setting.getUsername(this));

        // Logged-in users skip onboarding; finish() keeps Back from returning here.
        if (Setting.getIsUserLoggined(this)) {
            rf.loadRecommend(this);
            runActivity(MainActivity.class);
            finish();
        } else {
            // An already stored auth key avoids a new authorization request.
            if (!Setting.getAuthKey(context).isEmpty()) {
                loadStart1Fragment(savedInstanceState);
            } else {
                // No wait dialog; if authKey is null nothing more happens and the screen stays
                // empty.
                new AuthorizationRequest(this, null,
                        (authKey, error) -> {
                            if (authKey != null) {
                                Setting.setAuthKey(this, authKey);
                                loadStart1Fragment(savedInstanceState);
                            }
                        });
            }
        }
    }

    /**
     * Метод устанавливает язык приложения на основе языка системы, сохраняет его в настройках
     * приложения. В случае, если язык системы не поддерживается приложением,
     * используется язык по умолчанию: русский.
     */
    private void setupLanguage() {
        String locale = Resources.getSystem().getConfiguration().locale.getLanguage().toUpperCase();

        if (!locale.equals("RU") && !locale.equals("EN") && !locale.equals("UK"))
            locale = "RU";

        // Locale lower-cases the language, so "UK" becomes "uk".
        Locale localeRussian = new Locale(locale);
        Locale.setDefault(localeRussian);
        Configuration config = new Configuration();
        config.locale = localeRussian;
        getBaseContext().getResources()
                .updateConfiguration(config, getBaseContext()
                        .getResources().getDisplayMetrics());

        // Worked example: a system language "uk" gives locale "UK" and is stored as "UA"; "de"
        // falls back to "RU".
        Setting.setLanguage(this, locale.equals("UK") ? "UA" : locale);
    }

    private void loadStart1Fragment(final Bundle savedInstanceState) {

        // Recommendations are loaded on every path that reaches here.
        rf.loadRecommend(this);

        // If this is not the first start, go straight to EnterActivity. On a first start with
        // saved state nothing is added, because the fragment manager restores the steps.
        if (!Setting.getIsFirstStart(this)) {
            runEnterActivity();
        } else if (savedInstanceState == null) {
            setupLanguage(); // Setup current device language
            Start1Fragment fragment = new Start1Fragment();
            GuidedStepFragment.addAsRoot(this, fragment, android.R.id.content);
            // Stored "UA" becomes "ua" and is sent with the platform "androidtv".
            String language = Setting.getLanguage(this).toLowerCase();

            new StartupImagesRequest(this, null, "androidtv", language,
                    (result, error) -> {
                        if (result != null) {
                            response = result;
                            // An empty result leaves step 1 with "" as its image.
                            fragment.updateImage(response.isEmpty()
                                    ? "" : response.get(0).getPath());
                        }
                    });
        }
    }

    @Override
    public void onClickNext1() {
        FragmentManager fm = getFragmentManager();
        Start2Fragment fragment = new Start2Fragment();
        GuidedStepFragment.add(fm, fragment);
        // With fewer than 2 images this step gets "".
        fragment.updateImage(response.size() < 2 ? "" : response.get(1).getPath());
    }

    @Override
    public void onClickNext2() {
        FragmentManager fm = getFragmentManager();
        Start3Fragment fragment = new Start3Fragment();
        GuidedStepFragment.add(fm, fragment);
        // With fewer than 3 images this step gets "".
        fragment.updateImage(response.size() < 3 ? "" : response.get(2).getPath());
    }

    @Override
    public void onClickSkip() {
        runEnterActivity();
        // Cleared after launching EnterActivity, so the next launch skips onboarding.
        Setting.setIsFirstStart(this, false);
    }

    private void runEnterActivity() {
        Intent intent = new Intent(this, EnterActivity.class);
        // Forwards the launching intent's "next_activity" extra when any extras exist; the value
        // must be Serializable or null for the cast.
        if (getIntent().getExtras() != null)
            intent.putExtra(
                    "next_activity",
                    (Serializable) getIntent().getExtras().get("next_activity"));
        // EnterActivity opens without a transition animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finishAfterTransition();
    }
}
