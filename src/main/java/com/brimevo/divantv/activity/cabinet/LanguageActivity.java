/*
 * Lets the user pick an interface language in a guided-step fragment and then applies it. The
 * default Locale and the base context's resource configuration are switched, the code is stored
 * through Setting, and MainActivity is started with clear-top. Choosing the code that is already
 * stored does nothing.
 */
package com.brimevo.divantv.activity.cabinet;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.leanback.app.GuidedStepFragment;

import com.brimevo.divantv.activity.BaseActivity;
import com.brimevo.divantv.activity.MainActivity;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.fragments.cabinet.LanguageSelectFragment;
import com.brimevo.divantv.intefaces.LanguageSelectionListener;

import java.util.Locale;

public class LanguageActivity extends BaseActivity implements LanguageSelectionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageSelectFragment languageSettingsFragment = new LanguageSelectFragment();
        GuidedStepFragment.addAsRoot(this, languageSettingsFragment, android.R.id.content);
    }

    @Override
    public void onLanguageSelected(String languageCode) {
        // The check compares against the stored form. For example, a stored "UA" with a selected
        // "UK" does not return early.
        if (Setting.getLanguage(LanguageActivity.this).equals(languageCode)) {
            return;
        }

        // change locale to new one
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);

        // A fresh Configuration carries only the new locale, and it is applied to the base
        // context's resources together with the current display metrics.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext()
                .getResources()
                .updateConfiguration(
                        config,
                        getBaseContext().getResources().getDisplayMetrics()
                );

        // the stored language code uses "UA" instead of "UK"
        if (languageCode.equals("UK")) {
            languageCode = "UA";
        }

        Setting.setLanguage(LanguageActivity.this, languageCode);

        // restart app
        runActivityWithClearTop(MainActivity.class);
    }
}
