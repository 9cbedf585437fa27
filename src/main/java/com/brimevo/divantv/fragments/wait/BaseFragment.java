/*
 * Plain platform Fragment that paints its root view with the settings_bg color as soon as the view
 * is created.
 */
package com.brimevo.divantv.fragments.wait;

import android.app.Fragment;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.brimevo.divantv.R;

public class BaseFragment extends Fragment {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getActivity() supplies the context for resolving the color, so the fragment must be
        // attached at this point.
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.settings_bg));
    }

}
