/*
 * Builds three password fields and an OK action. Each field's text is trimmed and stored in its
 * description as it is edited. OK reads the three descriptions back by id and validates them in a
 * fixed order, stopping at the first failure with a toast. Only then does it send the request,
 * with the wait dialog shown until the callback. On success, the screen is closed and the attached
 * activity is told through SettingsClickListener.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.text.InputType;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.retrofit.RetrofitApi;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.intefaces.SettingsClickListener;

import java.util.List;

/**
 * Form for changing the account password: current password, new password and its repetition,
 * sent to "accounts/change_password" once they pass the local checks.
 */
public class ChangePasswordFragment extends GuidedStepFragmentWithWaitDialog {

  /**
   * These ids are how changePassword finds each field again with findActionById, so every field
   * must keep a distinct id.
   */
  private static final int ACTION_CURR_PASS = 0;
  private static final int ACTION_NEW_PASS = 1;
  private static final int ACTION_CONFIRM_PASS = 2;
  private static final int ACTION_OK = 3;

  /**
   * Set in onAttach; the host activity must implement SettingsClickListener, or the cast there
   * throws ClassCastException.
   */
  private SettingsClickListener listener;

  @Override public @NonNull GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
    return new GuidanceStylist.Guidance(getString(R.string.change_pass), null, null, null);
  }

  @Override public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
    addAction(actions, ACTION_CURR_PASS, getString(R.string.current_pass));
    addAction(actions, ACTION_NEW_PASS, getString(R.string.new_pass));
    addAction(actions, ACTION_CONFIRM_PASS, getString(R.string.NewPassConfirmHint));
    addAction(actions, ACTION_OK, getString(R.string.ok));
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    listener = (SettingsClickListener) activity;
  }

  @Override public void onGuidedActionClicked(GuidedAction action) {
    if (action.getId() == ACTION_OK) {
      changePassword();
    }
  }

  /**
   * The checks run in order and only the first failure is shown. For example, a seven-character
   * new password reports ErrNewPassShort even when the confirmation is empty. Both new fields must
   * be equal as trimmed strings.
   */
  private void changePassword() {
    String currPass = findActionById(ACTION_CURR_PASS).getDescription().toString();
    String newPass = findActionById(ACTION_NEW_PASS).getDescription().toString();
    String confirmPass = findActionById(ACTION_CONFIRM_PASS).getDescription().toString();
    if (currPass.isEmpty()) {
      Toaster.showShort(getActivity(), R.string.ErrPassEmpty);
    } else if (newPass.isEmpty()) {
      Toaster.showShort(getActivity(), R.string.ErrNewPassEmpty);
    } else if (newPass.length() < 8) {
      Toaster.showShort(getActivity(), R.string.ErrNewPassShort);
    } else if (confirmPass.isEmpty()) {
      Toaster.showShort(getActivity(), R.string.ErrNewPassConfirmEmpty);
    } else if (!newPass.equals(confirmPass)) {
      Toaster.showShort(getActivity(), R.string.ErrNewPassConfirmEq);
    } else {
      // The dialog stays up until the callback, and the first thing the callback does is hide it.
      getWaitDialog().show();
      // A null result stands for any failure, a wrong current password included.
      RetrofitApi.getInstance().changePass(currPass, newPass, result -> {
        getWaitDialog().hide();
        if (result == null) {
          Toaster.showLong(getActivity(), R.string.data_not_changed);
        } else {
          Toaster.showLong(getActivity(), R.string.data_changed);
          // The step is closed first and the listener is notified second, so the listener acts
          // with this screen already gone.
          getActivity().onBackPressed();
          listener.onClickPassOk();
        }
      });
    }
  }

  /**
   * If the editor produced no edit text, the old description is used. The trimmed value is written
   * to both fields, so reopening the editor shows what changePassword will read.
   */
  @Override public long onGuidedActionEditedAndProceed(final GuidedAction action) {
    // The typed text is kept trimmed in the description, where changePassword reads it.
    String text = action.getEditDescription() == null ? action.getDescription().toString()
        : action.getEditDescription().toString();
    action.setEditDescription(text.trim());
    action.setDescription(text.trim());
    return super.onGuidedActionEditedAndProceed(action);
  }

  private void addAction(List<GuidedAction> actions, long id, String title) {
    // The empty description means getDescription is non-null in changePassword even for a field
    // never edited, which then reads as empty.
    GuidedAction.Builder builder = new GuidedAction.Builder().id(id).title(title).description("");
    // Only the three password fields are editable and masked; OK stays a plain button.
    if (id != ACTION_OK) {
      builder.descriptionEditable(true)
          .descriptionEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
          .descriptionInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    actions.add(builder.build());
  }
}
