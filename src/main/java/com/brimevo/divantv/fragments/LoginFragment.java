/*
 * Shows a leanback login form with login and password fields and buttons to log in, sign in with
 * Google or restore a password. onCreate injects the credential helper and Google sign-in options
 * through Dagger. It then builds a Google client and signs it out, so each Google attempt starts
 * from the account picker. The plain path reads and checks input through Credentials, logs in with
 * LoginRequest, saves the auth data and opens MainActivity. The Google path hands the activity
 * result to EnterPassFragment.handle, which may push the password step onto this fragment manager.
 */
package com.brimevo.divantv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.MainActivity;
import com.brimevo.divantv.activity.RestorePassActivity;
import com.brimevo.divantv.api.LoginRequest;
import com.brimevo.divantv.etc.Auth;
import com.brimevo.divantv.etc.TextFilter;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.intefaces.Credentials;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class LoginFragment extends GuidedStepFragmentWithWaitDialog {
    /**
     * Ids match the order in which onCreateActions adds the actions; setCustomSpaceFilter assumes
     * the login field comes first.
     */
    public static final int ACTION_LOGIN_EDIT = 0;
    public static final int ACTION_PASS_EDIT = 1;
    public static final int ACTION_ENTER = 2;
    public static final int ACTION_RESTORE_PASS = 3;
    public static final int ACTION_WITH_GOOGLE = 4;
    /**
     * Request code that links startActivityForResult for the Google intent to the branch in
     * onActivityResult.
     */
    public static final int RC_SIGN_IN = 143;
    private static final String TAG = LoginFragment.class.getSimpleName();

    public String ADDITION_STRING_LENGTH = "      ";

    /**
     * Filled by LoginFragment_MembersInjector during onCreate; doEnter uses it to read and check
     * the typed login and password.
     */
    @Inject
    Credentials credentials;

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(@NonNull Bundle savedInstanceState) {
        String title = getString(R.string.Entrance);
        String description = getString(R.string.EntranceInfo);
        return new GuidanceStylist.Guidance(title, description, "", null);
    }

    private GoogleSignInClient mGoogleSignInClient;
    @Inject
    GoogleSignInOptions gso;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getActivity().getApplication()).getDaggerInjector().inject(this);
        // gso is injected on the line above, so the injection must come before this client is
        // built.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        // Signing out clears the account Google remembered, so the next sign-in intent shows the
        // account choice again.
        mGoogleSignInClient.signOut();
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        GuidedAction actionLogin = new GuidedAction.Builder(getActivity())
                .id(ACTION_LOGIN_EDIT)
                .title(getString(R.string.EmailOrLogin))
                .descriptionEditable(true)
                .build();

        GuidedAction actionPass = new GuidedAction.Builder(getActivity())
                .id(ACTION_PASS_EDIT)
                .title(getString(R.string.Password))
                .descriptionEditable(true)
                .descriptionEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .descriptionInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .build();

        GuidedAction actionLogin3 = new GuidedAction.Builder()
                .id(ACTION_ENTER)
                .title(getString(R.string.Enter))
                .build();

        GuidedAction actionLoginWithGoogle = new GuidedAction.Builder(getActivity())
                .id(ACTION_WITH_GOOGLE)
                .title(getString(R.string.with_google))
                .build();

        GuidedAction actionRestorePass = new GuidedAction.Builder(getActivity())
                .id(ACTION_RESTORE_PASS)
                .title(getString(R.string.RestorePass))
                .build();

        // The add order fixes the on-screen order; the login field must stay first, for
        // setCustomSpaceFilter.
        actions.add(actionLogin);
        actions.add(actionPass);
        actions.add(actionLogin3);
        actions.add(actionLoginWithGoogle);
        actions.add(actionRestorePass);

    }

    /**
     * Takes child 0 of the actions list as the login field and replaces its input filters with
     * TextFilter. It runs on every focus change, so the filter is reapplied after the list rebinds
     * its views.
     */
    public void setCustomSpaceFilter(){
        // apply TextFilter to the first action's input field
        ViewGroup yourView = (ViewGroup) getView().findViewById(R.id.guidedactions_list);
        EditText editText = (EditText) yourView.getChildAt(0).findViewById(R.id.guidedactions_item_description);
        editText.setFilters(new InputFilter[]{new TextFilter()});
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        int actionId = (int) action.getId();
        switch (actionId) {
            case ACTION_WITH_GOOGLE:
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // The result comes back through onActivityResult with RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN);
                break;
            case ACTION_ENTER:      doEnter();                break;
            case ACTION_RESTORE_PASS:
                Intent i = new Intent(getActivity(), RestorePassActivity.class);
                startActivity(i);
                break;
            default:
                Timber.w("Action is not defined");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google sign-in request is handled; other request codes pass through super
        // alone.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "onActivityResult: ok");
                getWaitDialog().show();
                // The wait dialog is shown here, and handle hides or force-hides it on every
                // outcome.
                EnterPassFragment.handle(data, getActivity(), getWaitDialog(), getFragmentManager());
            } else {
                Log.d(TAG, "onActivityResult: not ok");
                getWaitDialog().forceHide();
                // On a cancelled or failed sign-in, the same activity intent is restarted with
                // "google_auth" set to true and the current instance finishes.
                Intent intent = getActivity().getIntent();
                intent.putExtra("google_auth", true);

                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getArguments().getBoolean("google_auth", false);
    }

    @Override
    public void onGuidedActionFocused(GuidedAction action) {
        // Called for any focused action, not only the login field.
        setCustomSpaceFilter();
    }

    private void doEnter() {
        // When getMyResult returns true, the input failed the check and nothing is sent.
        Credentials c = credentials.invoke(this);
        if (c.getMyResult())
           return;

        String loginId = c.getUsername();
        String pass = c.getPass();

        // LoginRequest takes the wait dialog and calls back with either a response or an error.
        // Only a non-null response is acted on here.
        new LoginRequest(getActivity(), getWaitDialog(), loginId, pass, (response, error) -> {
            if (response != null) {
                Auth.setAuthData(getActivity(), loginId, pass, response.getLogin(), false);

                // Any "next_activity" extra the launching intent carried is passed on to
                // MainActivity unchanged; it may be null.
                Serializable a = getActivity().getIntent().getSerializableExtra("next_activity");
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("next_activity", a);
                startActivity(i);
                getActivity().finishAfterTransition();
            }
        });
    }

    /**
     * Uses reflection to install a custom error popup on editView's Editor and returns the
     * inflated hint view that the popup shows, or null if any step throws. The mEditor lookup
     * starts two superclasses above editView's runtime class, so it finds TextView's field only
     * when that class sits exactly two levels below TextView.
     */
    public TextView getPopupTextView(TextView editView) {
        try {
            // TextView.mEditor
            Field fEditor = editView.getClass().getSuperclass().getSuperclass()
                    .getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object oEditor = fEditor.get(editView);

            float density = getActivity().getResources().getDisplayMetrics().density;
            TextView popupTextView = (TextView) LayoutInflater.from(getActivity().getApplicationContext())
                    .inflate(R.layout.textview_hint, null);
            // new Editor.ErrorPopup around popupTextView
            Class<?> ErrorPopupClazz = Class.forName("android.widget.Editor$ErrorPopup");
            Constructor cons = ErrorPopupClazz.getDeclaredConstructor(TextView.class, int.class, int.class);
            cons.setAccessible(true);
            // Popup size is given in dp and rounded to pixels: at density 2.0, 200 * 2.0 + 0.5 =
            // 400.5 becomes 400 px wide, and 50 dp becomes 100 px high.
            Object oErrorPopupNew = cons.newInstance(popupTextView, (int) (200 * density + 0.5f), (int) (50 * density + 0.5f));

            // replace Editor.mErrorPopup with the new popup
            Field errorPopupField = oEditor.getClass().getDeclaredField("mErrorPopup");
            errorPopupField.setAccessible(true);
            // Replacing mErrorPopup makes later setError calls on this view use the new popup.
            errorPopupField.set(oEditor, oErrorPopupNew);

            PopupWindow tErrorPopup = (PopupWindow) oErrorPopupNew;
            tErrorPopup.setFocusable(false);
            // A non-focusable popup leaves focus on the edited field, and 1 is
            // PopupWindow.INPUT_METHOD_NEEDED.
            tErrorPopup.setInputMethodMode(1);

            // set transparent popup backgrounds
            Field mPopupInlineErrorBackgroundId = oErrorPopupNew.getClass().getDeclaredField("mPopupInlineErrorBackgroundId");
            mPopupInlineErrorBackgroundId.setAccessible(true);
            // Both background ids, for the popup shown below and the one shown above the field,
            // are set to a transparent drawable.
            mPopupInlineErrorBackgroundId.set(oErrorPopupNew, R.drawable.transparent_bg);

            Field mPopupInlineErrorAboveBackgroundId = oErrorPopupNew.getClass().getDeclaredField("mPopupInlineErrorAboveBackgroundId");
            mPopupInlineErrorAboveBackgroundId.setAccessible(true);
            mPopupInlineErrorAboveBackgroundId.set(oErrorPopupNew, R.drawable.transparent_bg);


            return popupTextView;
        } catch (Exception e) {
            // Every reflection failure lands here, is printed, and leads to the null return below.
            e.printStackTrace();
        }
        return null;
    }
}
