/*
 * Uses a bare progress spinner as the fragment's whole view, centred at 100 by 100 pixels when its
 * container is a FrameLayout.
 */
package com.brimevo.divantv.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SpinnerFragment extends Fragment {
    private static final String TAG = SpinnerFragment.class.getSimpleName();

    private static final int SPINNER_WIDTH = 100;
    private static final int SPINNER_HEIGHT = 100;

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container,
                              final Bundle savedInstanceState) {
        final ProgressBar progressBar = new ProgressBar(container.getContext());
        // Only a FrameLayout container gets the fixed pixel size and centre gravity; in any other
        // container the spinner keeps the layout the parent gives it.
        if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(SPINNER_WIDTH, SPINNER_HEIGHT, Gravity.CENTER);
            progressBar.setLayoutParams(layoutParams);
        }
        return progressBar;
    }
}
