/*
 * Collects a new password, entered twice, for a Google account when the server answers that one is
 * required, then repeats the Google login with the same ID token plus that password. The static
 * handle method runs first. It turns the Google sign-in result into a server login and either
 * opens MainActivity or pushes this fragment with "jwt" and "email" arguments. onCreateView copies
 * those arguments into fields, and restorePass reads them later when it sends the second request.
 */
package com.brimevo.divantv.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.MainActivity;
import com.brimevo.divantv.api.retrofit.RetrofitApi;
import com.brimevo.divantv.etc.Auth;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.WaitDialog;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.List;

import timber.log.Timber;

public class EnterPassFragment extends GuidedStepFragmentWithWaitDialog {
    /**
     * These ids double as positions in the actions list, because onCreateActions adds the actions
     * in this order; restorePass relies on that when it calls getActions().get(ACTION_PASS).
     */
    public static final int ACTION_PASS = 0;
    public static final int ACTION_CONFIRM_PASS = 1;
    public static final int ACTION_SUBMIT = 2;
    private final String TAG = EnterPassFragment.class.getSimpleName();
    /**
     * Google ID token from the first login attempt, sent again together with the chosen password.
     */
    private String jwt;
    private String email;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold "jwt" and "email", which handle puts in; the fields stay null
        // until the view is created.
        jwt = getArguments().getString("jwt");
        email = getArguments().getString("email");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(@NonNull Bundle savedInstanceState) {
        return new GuidanceStylist.Guidance(
                getString(R.string.password),
                getString(R.string.please_enter_passwd),
                "",
                null);
    }

    /**
     * Static, so LoginFragment can call it from onActivityResult before any instance of this
     * fragment exists. The caller has already shown waitDialog. Each outcome either hides it or
     * force-hides it.
     */
    public static void handle(Intent data, Activity activity, WaitDialog waitDialog, FragmentManager fragmentManager) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // Google sign-in succeeded; log in on the server with the id token
            GoogleSignInAccount account = task.getResult(ApiException.class);
            // The ID token is only present when the sign-in options requested it; without it the
            // else branch below aborts.
            String jwt = account.getIdToken();
            String email = account.getEmail();
            if (jwt != null) {
                // The first attempt sends no password, and the server's status decides which
                // branch runs.
                RetrofitApi.getInstance().googleLogin(jwt, null, res -> {
                    waitDialog.hide();
                    if (res.getStatus() == RetrofitApi.GoogleLoginResponseStatus.ERROR) {
                        Toast.makeText(activity, R.string.failed_log_google_server, Toast.LENGTH_LONG).show();
                    } else if (res.getStatus() == RetrofitApi.GoogleLoginResponseStatus.PASSWORD_REQUIRED) {
                        Bundle bundle = new Bundle();
                        bundle.putString("jwt", jwt);
                        bundle.putString("email", email);
                        EnterPassFragment fragment = new EnterPassFragment();
                        fragment.setArguments(bundle);
                        GuidedStepFragment.add(fragmentManager, fragment);
                    } else if (res.getStatus() == RetrofitApi.GoogleLoginResponseStatus.SUCCESS) {
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        // The password is stored as null and the last argument as true, unlike the
                        // plain login in LoginFragment, which stores the password and false.
                        Auth.setAuthData(activity, email, null, res.getData().getLogin(), true);
                        Setting.setIsUserLoggined(activity, true);
                        activity.finishAfterTransition();
                    } else if (res.getStatus() == RetrofitApi.GoogleLoginResponseStatus.INVALID_TOKEN) {
                        Toast.makeText(activity, R.string.glog_exp, Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                Toast.makeText(activity, R.string.failed_log_google, Toast.LENGTH_LONG).show();
                // Thrown after the toast so that the catch below force-hides the dialog and logs,
                // just as it does for a failed sign-in task.
                throw new IllegalArgumentException("Id token is missing");
            }
        } catch (ApiException | IllegalArgumentException e) {
            waitDialog.forceHide();
            Timber.e(e, "Failed to login with google");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        GuidedAction actionPass = new GuidedAction.Builder()
                .id(ACTION_PASS)
                .descriptionEditable(true)
                .descriptionEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .descriptionInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .title(getString(R.string.NewPassHint))
                .build();

        GuidedAction actionPassConfirm = new GuidedAction.Builder()
                .id(ACTION_CONFIRM_PASS)
                .descriptionEditable(true)
                .descriptionEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .descriptionInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .hasNext(false)
                .title(getString(R.string.NewPassConfirmHint))
                .build();

        GuidedAction actionSubmit = new GuidedAction.Builder()
                .id(ACTION_SUBMIT)
                .title(getString(R.string.submit))
                .build();

        actions.add(actionPass);
        actions.add(actionPassConfirm);
        actions.add(actionSubmit);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        int actionId = (int) action.getId();
        switch (actionId) {
            // Both the confirm field and the submit button start the same check-and-send path.
            case ACTION_CONFIRM_PASS:
            case ACTION_SUBMIT:
                restorePass();
                break;
            default:
                Timber.w("Action is not defined");
        }
    }

    private void restorePass() {
        // String.valueOf turns a description that was never set into the four-letter text "null",
        // which the length check rejects. Trimming is written back so the field shows what is
        // checked.
        String newPasswd = String.valueOf(getActions().get(ACTION_PASS).getDescription()).trim();
        getActions().get(ACTION_PASS).setDescription(newPasswd);
        // Anything shorter than 8 characters after trimming fails: "  abc1234 " trims to 7
        // characters and is rejected.
        if (newPasswd == null || newPasswd.isEmpty()  || newPasswd.length() < 8) {
            // Runs 100 ms later on the main thread, after the current click has been handled. It
            // reopens the password field and sets the error on its description text view.
            new Handler().postDelayed(() -> {
                getActionItemView(ACTION_PASS).performClick();
                ((TextView) getActionItemView(ACTION_PASS).findViewById(R.id.guidedactions_item_description))
                        .setError(getString(R.string.ErrNewPassShort));
            }, 100);
            return;
        }

        String newPassConfirm = String.valueOf(getActions().get(ACTION_CONFIRM_PASS).getDescription()).trim();
        getActions().get(ACTION_CONFIRM_PASS).setDescription(newPassConfirm);
        // A mismatch puts the error on the confirm field instead and sends nothing.
        if (!newPasswd.equals(newPassConfirm)) {
            new Handler().postDelayed(() -> {
                ((TextView) getActionItemView(ACTION_CONFIRM_PASS).findViewById(R.id.guidedactions_item_description))
                        .setError(getString(R.string.ErrNewPassConfirmEq));
                getActionItemView(ACTION_CONFIRM_PASS).performClick();
            }, 100);
            return;
        }

        // The dialog stays visible until the server answers, and the callback hides it on every
        // status.
        getWaitDialog().show();
        // Same call as in handle, now with the password; any status other than SUCCESS only shows
        // a toast.
        RetrofitApi.getInstance().googleLogin(jwt, newPassConfirm, res -> {
            getWaitDialog().hide();
            if (res.getStatus() == RetrofitApi.GoogleLoginResponseStatus.SUCCESS) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                Auth.setAuthData(getActivity(), email, null, res.getData().getLogin(), true);
                Setting.setIsUserLoggined(getActivity(), true);
                getActivity().finishAfterTransition();
            } else {
                Toast.makeText(getActivity(), "Critical erroro", Toast.LENGTH_LONG).show();
            }
        });
    }
}
