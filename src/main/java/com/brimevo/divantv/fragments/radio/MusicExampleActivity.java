/*
 * Sets the content view to a single fragment and does no work of its own.
 */
package com.brimevo.divantv.fragments.radio;

import android.app.Activity;
import android.os.Bundle;

/**
 * Radio player screen: hosts a RadioPlayerWithExoFragment, which reads the "Radio", "AllRadios"
 * and "HeaderName" extras itself.
 */
public class MusicExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the fragment manager restores the existing fragment, so one is added
        // only on the first creation.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new RadioPlayerWithExoFragment()).commit();
        }
    }
}
