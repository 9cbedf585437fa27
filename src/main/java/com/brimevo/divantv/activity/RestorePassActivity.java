/*
 * Runs a three-step password reset as leanback guided steps. Step 1 takes an email or login and
 * sends ResetPassword1Request, and a non-null result pushes step 2, an info screen whose OK pushes
 * step 3. Step 3 collects the emailed code and the new password twice, then sends
 * ResetPassword2Request. On success the activity logs in with the saved email and the new
 * password, stores the credentials and opens MainActivity. Each fragment reaches the activity
 * through the RestorePassClickListener cast in onAttach, and the static email field carries the
 * step 1 value to the login call.
 */
package com.brimevo.divantv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist.Guidance;
import androidx.leanback.widget.GuidedAction;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.LoginRequest;
import com.brimevo.divantv.api.cabinet.ResetPassword1Request;
import com.brimevo.divantv.api.cabinet.ResetPassword2Request;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.TextFilter;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.etc.WaitDialog;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.intefaces.RestorePassClickListener;

import java.util.List;

import timber.log.Timber;

public class RestorePassActivity extends Activity implements RestorePassClickListener {
    /**
     * Static, so it is shared by all instances in the process. RestorePass1Fragment.validateEmail
     * is the only writer shown, and login reads it, so step 1 must have run before login.
     */
    private static String email;
    public WaitDialog waitDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation; on recreation the fragment manager restores the existing steps,
        // and adding the root again would stack a duplicate.
        if (savedInstanceState == null) {
            GuidedStepFragment.addAsRoot(this, new RestorePass1Fragment(), android.R.id.content);
        }
    }

    @Override
    public void onClickNext(String email, WaitDialog waitDialog) {
        // Only a non-null result advances to step 2; otherwise the user stays on step 1.
        new ResetPassword1Request(this, waitDialog, email, (result, error) -> {
            if (result != null)
                GuidedStepFragment.add(getFragmentManager(), new RestorePass2Fragment());
        });
    }

    @Override
    public void onClickOK() {
        // Added on top of step 2, so Back returns to the info screen.
        GuidedStepFragment.add(getFragmentManager(), new RestorePass3Fragment());
    }

    @Override
    public void onClickDone(String code, String pass, WaitDialog waitDialog) {
        new ResetPassword2Request(this, waitDialog, code, pass, (result, error) -> {
            // On a non-null result the activity starts finishing, and the login request is then
            // issued with this activity as context and the same wait dialog.
            if (result != null) {
                finishAfterTransition();
                login(pass, waitDialog);
            }
        });
    }

    /**
     * Uses the static email from step 1, not an argument; only a non-null login result saves
     * settings and navigates.
     */
    public void login(final String pass, WaitDialog waitDialog) {
        new LoginRequest(this, waitDialog, email, pass, (result, error) -> {
            if (result != null) {
                // Whatever was typed in step 1, email or login, is stored as the username.
                Setting.setUsername(this, email);
                Setting.setPassword(this, pass);
                Setting.setIsUserLoggined(this, true);
                startActivity(new Intent(this, MainActivity.class));
                finishAfterTransition();
            }
        });
    }

    public static class RestorePass3Fragment extends GuidedStepFragmentWithWaitDialog {
        private final String TAG = RestorePass3Fragment.class.getSimpleName();
        /**
         * The ids double as indexes into getActions(), because onCreateActions adds the actions in
         * exactly this order; restorePass relies on that.
         */
        private static final int ACTION_CODE_EDIT = 0;
        private static final int ACTION_PASS_EDIT = 1;
        private static final int ACTION_PASS_CONFIRM_EDIT = 2;
        private static final int ACTION_CONFIRM = 3;

        private RestorePassClickListener listener;

        @Override
        @NonNull
        public Guidance onCreateGuidance(@NonNull Bundle savedInstanceState) {
            return new Guidance(getString(R.string.RestorePass), getString(R.string.RestorePassInfo3), "", null);
        }

        @Override
        public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
            GuidedAction actCode = new GuidedAction.Builder()
                    .id(ACTION_CODE_EDIT)
                    .descriptionEditable(true)
                    .title(getString(R.string.CodeFromEmailHint))
                    .build();

            GuidedAction actPass = new GuidedAction.Builder()
                    .id(ACTION_PASS_EDIT)
                    .descriptionEditable(true)
                    .descriptionEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .descriptionInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .title(getString(R.string.NewPassHint))
                    .build();

            GuidedAction actPassConfirm = new GuidedAction.Builder()
                    .id(ACTION_PASS_CONFIRM_EDIT)
                    .descriptionEditable(true)
                    .descriptionEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .descriptionInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .hasNext(false)
                    .title(getString(R.string.NewPassConfirmHint))
                    .build();

            GuidedAction actConfirm = new GuidedAction.Builder()
                    .id(ACTION_CONFIRM)
                    .title(getString(R.string.submit))
                    .build();

            // The add order must match the id values above.
            actions.add(actCode);
            actions.add(actPass);
            actions.add(actPassConfirm);
            actions.add(actConfirm);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Throws ClassCastException if the host activity does not implement
            // RestorePassClickListener.
            listener = (RestorePassClickListener) activity;
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            switch ((int) action.getId()) {
                // Ending the confirmation edit and pressing Submit both validate; clicks on the
                // code and password fields only log a warning.
                case RestorePass3Fragment.ACTION_PASS_CONFIRM_EDIT:
                case RestorePass3Fragment.ACTION_CONFIRM:
                    restorePass();
                    break;
                default:
                    Timber.w("Action is not defined");
            }
        }

        /**
         * Checks code, password, confirmation and their equality in that order, stopping at the
         * first failure; only when all pass does it hand off to the activity.
         */
        private void restorePass() {
            CharSequence codeDescription = getActions().get(ACTION_CODE_EDIT).getDescription();
            // A null description becomes an empty string; the trimmed text is written back so the
            // field shows what will be sent.
            String code = codeDescription == null ? "" : codeDescription.toString().trim();
            getActions().get(ACTION_CODE_EDIT).setDescription(code);
            if (code == null || code.trim().isEmpty()) {
                Toaster.showShort(getActivity(), R.string.ErrCodeEmpty);
                return;
            }

            // Trimmed and written back like the code, so the length check counts only inner
            // characters.
            String pass = String.valueOf(getActions().get(ACTION_PASS_EDIT).getDescription()).trim();
            getActions().get(ACTION_PASS_EDIT).setDescription(pass);
            // Minimum of 8 characters after trimming: "  abc1234 " becomes "abc1234" (7) and is
            // rejected.
            if (pass == null || pass.isEmpty() || pass.length() < 8) {
                // The Handler posts to the current thread's looper, so reopening the field and
                // setting the error run 100 ms later, after this click handling returns.
                new Handler().postDelayed(() -> {
                    getActionItemView(ACTION_PASS_EDIT).performClick();
                    ((TextView) getActionItemView(ACTION_PASS_EDIT).findViewById(R.id.guidedactions_item_description))
                            .setError(getString(R.string.ErrNewPassShort));
                }, 100);
                return;
            }

            String passConfirm = String.valueOf(getActions().get(ACTION_PASS_CONFIRM_EDIT).getDescription()).trim();
            getActions().get(ACTION_PASS_CONFIRM_EDIT).setDescription(passConfirm);
            // Same 8-character rule as the password, with the error shown on the confirmation
            // field.
            if (passConfirm == null || passConfirm.isEmpty() || passConfirm.length() < 8) {
                new Handler().postDelayed(() -> {
                    ((TextView) getActionItemView(ACTION_PASS_CONFIRM_EDIT).findViewById(R.id.guidedactions_item_description))
                            .setError(getString(R.string.ErrNewPassShort));
                    getActionItemView(ACTION_PASS_CONFIRM_EDIT).performClick();
                }, 100);
                return;
            }

            // Compared after trimming, so "password1 " and "password1" count as equal.
            if (!pass.equals(passConfirm)) {
                Toaster.showShort(getActivity(), R.string.ErrNewPassConfirmEq);
                return;
            }

            // Sends the trimmed code and password with this fragment's wait dialog;
            // ResetPassword2Request and the login both use it.
            if (listener != null) listener.onClickDone(code, pass, getWaitDialog());
        }
    }

    public static class RestorePass2Fragment extends GuidedStepFragmentWithWaitDialog {
        private final String TAG = RestorePass2Fragment.class.getSimpleName();
        /**
         * Single action, so the list index and the id are both 0.
         */
        private static final int ACTION_OK = 0;

        private RestorePassClickListener listener;

        @Override
        @NonNull
        public Guidance onCreateGuidance(@NonNull Bundle savedInstanceState) {
            return new Guidance(getString(R.string.RestorePass), getString(R.string.RestorePassInfo2), "", null);
        }

        @Override
        public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
            GuidedAction actOK = new GuidedAction.Builder()
                    .id(ACTION_OK)
                    .title(getString(R.string.OK))
                    .build();
            actions.add(actOK);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            listener = (RestorePassClickListener) activity;
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            switch ((int) action.getId()) {
                case RestorePass2Fragment.ACTION_OK:
                    // Pushes step 3 through the activity.
                    if (listener != null) listener.onClickOK();
                    break;
                default:
                    Timber.w("Action is not defined");
            }
        }
    }

    public static class RestorePass1Fragment extends GuidedStepFragmentWithWaitDialog {
        private final String TAG = RestorePass1Fragment.class.getSimpleName();
        /**
         * Ids double as indexes into getActions() and into the list's child views, matching the
         * add order below.
         */
        private static final int ACTION_EMAIL_EDIT = 0;
        private static final int ACTION_CONFIRM = 1;

        private RestorePassClickListener listener;

        @Override
        @NonNull
        public Guidance onCreateGuidance(@NonNull Bundle savedInstanceState) {
            return new Guidance(getString(R.string.RestorePass), getString(R.string.RestorePassInfo1), "", null);
        }

        @Override
        public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
            GuidedAction actEmail = new GuidedAction.Builder()
                    .id(ACTION_EMAIL_EDIT)
                    .descriptionEditable(true)
                    .hasNext(false)
                    .title(getString(R.string.EmailOrLogin))
                    .build();

            GuidedAction actConfirm = new GuidedAction.Builder()
                    .id(ACTION_CONFIRM)
                    .title(getString(R.string.next))
                    .build();

            actions.add(actEmail);
            actions.add(actConfirm);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            listener = (RestorePassClickListener) activity;
        }

        /**
         * Takes the list child at position ACTION_EMAIL_EDIT and replaces that EditText's input
         * filters with a single TextFilter; setFilters drops any filters set earlier.
         */
        public void setCustomSpaceFilter() {
            EditText editItem = (EditText) ((ViewGroup) getView().findViewById(R.id.guidedactions_list))
                    .getChildAt(ACTION_EMAIL_EDIT)
                    .findViewById(R.id.guidedactions_item_description);

            editItem.setFilters(new InputFilter[]{new TextFilter()});
        }

        @Override
        public void onGuidedActionFocused(GuidedAction action) {
            // Runs on every focus change of any action, so the filter is reapplied whenever the
            // field's view is rebuilt.
            setCustomSpaceFilter();
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            switch ((int) action.getId()) {
                case RestorePass1Fragment.ACTION_EMAIL_EDIT:
                case RestorePass1Fragment.ACTION_CONFIRM:
                    validateEmail();
                    break;
                default:
                    Timber.w("Action is not defined");
            }
        }

        private void validateEmail() {
            CharSequence email = getActions().get(ACTION_EMAIL_EDIT).getDescription();
            boolean fail = false;
            // A null description or one that is empty after trimming fails; otherwise the trimmed
            // text is written back into the field.
            if (email != null) {
                email = email.toString().trim();
                getActions().get(ACTION_EMAIL_EDIT).setDescription(email);
                fail = email.toString().length() <= 0;
            } else {
                fail = true;
            }

            if (fail) {
                Toaster.showShort(getActivity(), R.string.field_must_not_be_empty);
            } else {
                // Stored before the listener call so login can read it after the reset completes.
                RestorePassActivity.email = email.toString().trim();
                if (listener != null) listener.onClickNext(RestorePassActivity.email, getWaitDialog());
            }
        }
    }
}
