/*
 * Entry screen offering login, registration and free access as guided actions. With the
 * google_auth extra it goes straight to LoginFragment; otherwise, on a fresh start, it shows
 * EnterFragment and requests a startup image that the fragment downloads into its content area.
 * Clicks in EnterFragment reach this activity through EnterFragmentClickListener: login stacks
 * LoginFragment, registration waits for a result and closes this screen on success, and free
 * access opens MainActivity and closes this screen.
 */
package com.brimevo.divantv.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidedAction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.DownloadImageTask;
import com.brimevo.divantv.api.StartupImagesRequest;
import com.brimevo.divantv.etc.NextActivity;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.fragments.LoginFragment;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.intefaces.EnterFragmentClickListener;

import java.io.Serializable;
import java.util.List;

import timber.log.Timber;

public class EnterActivity extends BaseActivity implements EnterFragmentClickListener {

    private NextActivity<?> nextActivity;
    private final static int REGISTRATION_RESULT = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean openLoginGoogle = getIntent().getBooleanExtra("google_auth", false);
        if (openLoginGoogle) {
            FragmentManager fm = getFragmentManager();
            LoginFragment fragment = new LoginFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("google_auth", openLoginGoogle);
            fragment.setArguments(bundle);
            // Added with add rather than addAsRoot, and on every creation, including recreation
            // with saved state.
            GuidedStepFragment.add(fm, fragment);
        } else if (savedInstanceState == null) {
            EnterFragment fragment = new EnterFragment();
            GuidedStepFragment.addAsRoot(this, fragment, android.R.id.content);
            // The request is given this activity's wait dialog and the lowercased saved language,
            // so a setting of UA is sent as ua.
            new StartupImagesRequest(this, getWaitDialog(), "androidtv_login", Setting.getLanguage(this).toLowerCase(), (MainPageData, b) -> {
                if (MainPageData != null) {
                    // Only the first image's path is used; an empty list still calls updateImage
                    // with an empty path, while a null list skips the update.
                    fragment.updateImage(MainPageData.isEmpty() ? "" : MainPageData.get(0).getPath());
                }
            });
        }
    }

    @Override
    public void onClickLogin() {
        FragmentManager fm = getFragmentManager();
        GuidedStepFragment.add(fm, new LoginFragment());
    }

    @Override
    public void onClickRegister() {
        Intent intent = new Intent(this, RegistrationActivity.class);
        // The result comes back in onActivityResult under REGISTRATION_RESULT.
        startActivityForResult(intent, REGISTRATION_RESULT);
    }

    @Override
    public void onClickFree() {
        startMainActivity();
    }

    private void startMainActivity() {
        // The pending NEXT_ACTIVITY extra is carried on so MainActivity receives it, null if
        // absent.
        Serializable nextActivity = getIntent().getSerializableExtra(AuthActivity.NEXT_ACTIVITY);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(AuthActivity.NEXT_ACTIVITY, nextActivity);
        startActivity(intent);
        // Finishes after any exit transition, so back from MainActivity does not return to this
        // screen.
        finishAfterTransition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed registration leaves this screen open; only RESULT_OK closes it.
        if (requestCode == REGISTRATION_RESULT && resultCode == RESULT_OK) {
            finishAfterTransition();
        }
    }

    /**
     * Ids for EnterFragment's three guided actions, matched in onGuidedActionClicked.
     */
    private static final int ACTION_LOGIN = 0;
    private static final int ACTION_REGISTER = 1;
    private static final int ACTION_FREE = 2;

    public static class EnterFragment extends GuidedStepFragmentWithWaitDialog {
        private final String TAG = EnterFragment.class.getSimpleName();
        private EnterFragmentClickListener listener;
        private View guidedstepView;
        /**
         * Last image path, kept across recreation through the saved state; empty until an image
         * arrives.
         */
        private String path = "";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View view = super.onCreateView(inflater, container, savedInstanceState);
            if (savedInstanceState != null) {
                path = savedInstanceState.getString("path");
            }
            // An empty path means no image was received yet, so no download starts.
            if (!path.isEmpty()) {
                // guidedstepView is assigned only in customizeLayoutBackground; the download
                // targets whatever it holds at this point.
                new DownloadImageTask(guidedstepView).execute(path);
            }
            return view;
        }

        @Override
        protected void customizeLayoutBackground(View view) {
            guidedstepView = view.findViewById(R.id.content_fragment);
            view.findViewById(R.id.action_fragment_root).setPadding(0, 0, 0, 0);
            view.findViewById(R.id.action_fragment_background).setBackgroundColor(getResources().getColor(R.color.settings_view_bg));
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putString("path", path);
        }

        @Override
        public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
            GuidedAction login = new GuidedAction.Builder()
                    .id(ACTION_LOGIN)
                    .title(getString(R.string.enter_login))
                    .build();
            GuidedAction register = new GuidedAction.Builder()
                    .id(ACTION_REGISTER)
                    .title(getString(R.string.enter_register))
                    .build();
            GuidedAction free = new GuidedAction.Builder()
                    .id(ACTION_FREE)
                    .title(getString(R.string.enter_free))
                    .build();
            actions.add(login);
            actions.add(register);
            actions.add(free);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Throws ClassCastException if the host activity does not implement
            // EnterFragmentClickListener.
            listener = (EnterFragmentClickListener) activity;
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            // The long action id is narrowed to int to match the int constants.
            switch ((int) action.getId()) {
                case ACTION_LOGIN:
                    // The listener is null only before onAttach, in which case the click is
                    // ignored.
                    if (listener != null) {
                        listener.onClickLogin();
                    }
                    break;
                case ACTION_REGISTER:
                    if (listener != null) {
                        listener.onClickRegister();
                    }
                    break;
                case ACTION_FREE:
                    if (listener != null) {
                        listener.onClickFree();
                    }
                    break;
                default:
                    // Unknown ids are only logged as a warning.
                    Timber.w("Action is not defined");
            }
        }

        public void updateImage(String path) {
            // Stored before downloading so onSaveInstanceState keeps it and onCreateView can
            // download it again after recreation.
            this.path = path;
            new DownloadImageTask(guidedstepView).execute(path);
        }
    }
}
