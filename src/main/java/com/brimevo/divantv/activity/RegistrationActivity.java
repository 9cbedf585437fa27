/*
 * Registration screens built from leanback guided steps. RegistrationFragment reads an email and a
 * password, checks them locally, and passes them to the host activity through
 * RegisterClickListener. The activity sends a RegistrationRequest. On success it stores the
 * credentials, marks the user as logged in and pushes Registration2Fragment, which shows a
 * document fetched from the server. That fragment's OK action calls onClickOK, which logs in with
 * the stored credentials and opens MainActivity. The Google option starts a sign-in activity for a
 * result and hands that result to EnterPassFragment. Both fragments cast their host to
 * RegisterClickListener in onAttach, so any other host fails with ClassCastException.
 */
package com.brimevo.divantv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.api.GetDocumentRequest;
import com.brimevo.divantv.api.LoginRequest;
import com.brimevo.divantv.api.RegistrationRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.TextFilter;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.fragments.EnterPassFragment;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.intefaces.RegisterClickListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class RegistrationActivity extends BaseActivity implements RegisterClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing step, so adding the root
        // again would stack a duplicate.
        if (null == savedInstanceState) {
            GuidedStepFragment.addAsRoot(this, new RegistrationFragment(), android.R.id.content);
        }
    }

    @Override
    public void onClickRegister(String username, String password) {
        Activity activity = this;
        new RegistrationRequest(this, getWaitDialog(), username, password, ((response, isSuccess) -> {
            // Credentials are saved only when there is a response and isSuccess is true; a null
            // response shows nothing at all.
            if (response != null && isSuccess) {
                Setting.setUsername(activity, username);
                Setting.setPassword(activity, password);
                Setting.setIsUserLoggined(activity, true);
                GuidedStepFragment.add(getFragmentManager(), new Registration2Fragment());
            } else if (response != null && response.getErrorMessage() != null) {
                // Only this exact server message is replaced by a localized string; any other
                // error text is shown as it was received.
                if (response.getErrorMessage().equals("Email already exists.")){
                    Toaster.showShort(context, activity.getString(R.string.ErrEmailExist));
                } else {
                    Toaster.showShort(context, response.getErrorMessage());
                }
            }

        }));
    }

    @Override
    public void onClickOK() {
        // The OK result is set before login is tried, and the activity finishes only when the
        // login response is non-null; otherwise it stays open.
        setResult(RESULT_OK);
        RegistrationActivity activity = this;
        new LoginRequest(this, getWaitDialog(), Setting.getUsername(this), Setting.getPassword(this), ((loginResponse, aBoolean) -> {
            if (loginResponse != null) {
                activity.runActivity(MainActivity.class);
                activity.finishAfterTransition();
            }
        }));
    }

    public static class RegistrationFragment extends GuidedStepFragmentWithWaitDialog {

        /**
         * The ids match the order in which onCreateActions adds the actions (0 email, 1 password,
         * 2 register, 3 Google), and register() uses them as list indexes, so reordering the
         * actions breaks the field lookup.
         */
        private static final int ACTION_REGISTER = 2;
        private static final int ACTION_EMAIL_EDIT = 0;
        private static final int ACTION_PASS_EDIT = 1;
        private static final int ACTION_WITH_GOOGLE = 3;
        /**
         * Request code for the Google sign-in activity, matched in onActivityResult.
         */
        public static final int REGI_GOOGLE_AC = 1234;

        private final String TAG = RegistrationFragment.class.getSimpleName();
        private RegisterClickListener listener;

        @Inject GoogleSignInOptions gso;
        private GoogleSignInClient mGoogleSignInClient;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ((App)getActivity().getApplication()).getDaggerInjector().inject(this);
            // The client can be built only after injection has set gso, so injection must come
            // first in this method.
            mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
            return  super.onCreateView(inflater, container, savedInstanceState);
        }

        @NonNull
        @Override
        public GuidanceStylist.Guidance onCreateGuidance(@NonNull Bundle savedInstanceState) {
            String title = getString(R.string.Registration);
            String description = getString(R.string.RestorePassInfo3);
            String breadcrumb = "";

            return new GuidanceStylist.Guidance(title, description, breadcrumb, null);
        }

        @Override
        public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
            GuidedAction registerUsername = new GuidedAction.Builder()
                    .id(ACTION_EMAIL_EDIT)
                    .descriptionEditable(true)
                    .title(getString(R.string.Email))
                    .build();
            GuidedAction registerPassword = new GuidedAction.Builder()
                    .id(ACTION_PASS_EDIT)
                    .descriptionEditable(true)
                    .descriptionEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .descriptionInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .title(getString(R.string.Password_Registration))
                    .build();
            GuidedAction register = new GuidedAction.Builder()
                    .id(ACTION_REGISTER)
                    .title(getString(R.string.Register))
                    .build();

            GuidedAction registerWithGoogle = new GuidedAction.Builder()
                    .id(ACTION_WITH_GOOGLE)
                    .title(getString(R.string.reg_with_google))
                    .build();

            actions.add(registerUsername);
            actions.add(registerPassword);
            actions.add(register);
            actions.add(registerWithGoogle);
        }

        /**
         * Set custom edit filter for registration fragment
         */
        public void setCustomSpaceFilter() {
            // Takes the first row of the actions list, which is the email field, and replaces its
            // input filters with a single TextFilter.
            EditText registerUsername = (EditText)
                    ((ViewGroup) this.getView().findViewById(R.id.guidedactions_list))
                            .getChildAt(0)
                            .findViewById(R.id.guidedactions_item_description);
            registerUsername.setFilters(new InputFilter[]{ new TextFilter() });
        }

        @Override
        public void onGuidedActionFocused(GuidedAction action) {
            // Runs on every focus change, so the filter is installed again each time any action
            // gains focus.
            setCustomSpaceFilter();

            if (action.getId() == ACTION_PASS_EDIT) {
                TextView hint = getActionItemView(ACTION_PASS_EDIT)
                        .findViewById(R.id.guidedactions_item_description);
                // The hint is set on the password row's description view only when that row gains
                // focus.
                hint.setHint(R.string.Password_Registration_Hint);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REGI_GOOGLE_AC) {
                // Every result for this request code, including a cancelled sign-in, is passed on
                // together with the wait dialog shown before the launch.
                EnterPassFragment.handle(data, getActivity(), getWaitDialog(), getFragmentManager());
            }
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);

            listener = (RegisterClickListener) activity;
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            // Clicks on the two edit rows also reach this method and fall into the default branch,
            // which only logs a warning.
            switch ((int) action.getId()) {
                case ACTION_REGISTER:
                    register();
                    break;
                case ACTION_WITH_GOOGLE:
                    // The wait dialog is shown before the sign-in activity starts and is handed to
                    // EnterPassFragment when the result comes back.
                    getWaitDialog().show();
                    startActivityForResult(mGoogleSignInClient.getSignInIntent(), REGI_GOOGLE_AC);
                    break;
                default:
                    Timber.w("Action is not defined");
            }
        }

        private void register() {
            String rawUsername;
            CharSequence username = getActions()
                    .get(ACTION_EMAIL_EDIT)
                    .getDescription();

            if (username != null) {
                rawUsername = username.toString().trim();
            } else {
                rawUsername = null;
            }

            String rawPassword;
            CharSequence password = getActions()
                    .get(ACTION_PASS_EDIT)
                    .getDescription();

            if (password != null) {
                rawPassword = password.toString().trim();
            } else {
                rawPassword = null;
            }

            // Null and empty are treated the same, so both fields left untouched give one combined
            // message instead of two separate ones.
            if ((((rawUsername == null) || (rawUsername.isEmpty()))
                    && ((rawPassword == null) || (rawPassword.isEmpty())))) {
                Toaster.showShort(getActivity(), R.string.ErrEmailPassEmpty);
                return;
            }

            if ((rawUsername == null) || (rawUsername.isEmpty())) {
                Toaster.showShort(getActivity(), R.string.ErrEmailEmpty);
                return;
            }

            if ((rawPassword == null) || (rawPassword.isEmpty())) {
                Toaster.showShort(getActivity(), R.string.ErrPassEmpty);
                return;
            }

            if ((!Patterns.EMAIL_ADDRESS.matcher(rawUsername).matches())) {
                Toaster.showShort(getActivity(), R.string.ErrEmailValidation);
                return;
            }

            // The length is measured after trimming, so leading and trailing spaces do not count
            // toward the minimum of 8 characters.
            if (rawPassword.length() < 8) {
                Toaster.showShort(getActivity(), R.string.ErrPassShort);
                return;
            }

            // The listener is null only before onAttach has run; in that case valid input is
            // silently dropped.
            if (listener != null) {
                listener.onClickRegister(rawUsername, rawPassword);
            }
        }
    }

    public static class Registration2Fragment extends GuidedStepFragmentWithWaitDialog {

        private final String TAG = Registration2Fragment.class.getSimpleName();
        private static final int ACTION_OK = 0;
        private RegisterClickListener listener;
        private TextView titleView;
        private TextView descriptionView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);

            titleView = view.findViewById(R.id.guidance_title);
            descriptionView = (TextView) view.findViewById(R.id.guidance_description);

            // Fetches the server document with this key and replaces the guidance title and
            // description with it; when the response is null the default guidance text stays.
            new GetDocumentRequest(getActivity(), getWaitDialog(), "androidtv-registration-complete", (response, isSuccess) -> {
                if (response != null) {
                    titleView.setText(response.getTitle());
                    descriptionView.setText(response.getContent());
                }
            });

            return view;
        }

        @Override
        public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
            GuidedAction ok = new GuidedAction.Builder()
                    .id(ACTION_OK)
                    .title(getString(R.string.OK))
                    .build();

            actions.add(ok);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);

            listener = (RegisterClickListener) activity;
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            switch ((int) action.getId()) {
                case ACTION_OK:
                    if (listener != null) {
                        listener.onClickOK();
                    }
                    break;
                default:
                    Timber.w("Action is not defined");
            }
        }
    }
}
