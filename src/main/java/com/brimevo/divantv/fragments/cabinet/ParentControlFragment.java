/*
 * Guided-step form for setting the parental-control password: an optional current-password field,
 * a new-password field, a confirmation field and an OK button. Edited values are trimmed and
 * stored as each action's description, and OK reads those descriptions, validates them and sends a
 * ParentControlRequest. A successful reply whose message contains "successfully" closes the
 * screen; other replies show an error toast.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.text.InputType;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.ParentControlRequest;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.intefaces.SettingsClickListener;

import java.util.List;

import timber.log.Timber;

public class ParentControlFragment extends GuidedStepFragmentWithWaitDialog {

  private static final String TAG = "ParentControlFragment";

  /**
   * Action ids double as list keys for getActionById; OK is handled in onGuidedActionClicked,
   * while the three password fields only take text.
   */
  private final int ACTION_PARENT_CURR_PASS = 3;
  private final int ACTION_PARENT_PASS = 0;
  private final int ACTION_PARENT_CONFIRM_PASS = 1;
  private static final int ACTION_OK = 2;

  private SettingsClickListener listener;

  public static final String HAS_CURRENT_PASS_KEY = "current_pass";

  @Override public @NonNull GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
    return new GuidanceStylist.Guidance(getString(R.string.parent_control), null, null, null);
  }

  @Override public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
    // Requires non-null arguments; the current-password field appears only when the caller sets
    // HAS_CURRENT_PASS_KEY to true.
    if (getArguments().getBoolean(HAS_CURRENT_PASS_KEY)) {
      addAction(actions, ACTION_PARENT_CURR_PASS, getString(R.string.current_pass), "");
    }
    addAction(actions, ACTION_PARENT_PASS, getString(R.string.new_pass), "");
    addAction(actions, ACTION_PARENT_CONFIRM_PASS, getString(R.string.NewPassConfirmHint), "");
    addAction(actions, ACTION_OK, getString(R.string.ok), "");
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    listener = (SettingsClickListener) activity;
  }

  @Override public void onGuidedActionClicked(GuidedAction action) {
    switch ((int) action.getId()) {
      case ACTION_OK:
        changeParentPassword();
        break;
      default:
        Timber.w("Action is not defined");
        break;
    }
  }

  private void changeParentPassword() {
    // Four actions means the current-password field exists and its value is sent; with three, a
    // fixed default value is sent instead.
    String currPass = getActions().size() < 4 ? "00000000"
        : getActionById(ACTION_PARENT_CURR_PASS).getDescription().toString();
    String newPass = getActionById(ACTION_PARENT_PASS).getDescription().toString();
    String confirmPass = getActionById(ACTION_PARENT_CONFIRM_PASS).getDescription().toString();
    // Checks run in order: empty new password, empty confirmation, then equality; only a matching
    // pair reaches the request, otherwise a mismatch toast is shown.
    if (newPass == null || newPass.toString().trim().isEmpty()) {
      Toaster.showShort(getActivity(), R.string.ErrNewPassEmpty);
    } else if (confirmPass == null || confirmPass.toString().trim().isEmpty()) {
      Toaster.showShort(getActivity(), R.string.ErrNewPassConfirmEmpty);
    } else if (newPass.equals(confirmPass)) {
      new ParentControlRequest(getActivity(), getWaitDialog(), newPass, currPass,
          (response, success) -> {
            // A successful call with a null response shows nothing and stays on screen.
            if (success) {
              if (response != null) {
                if (response.getMessage().contains("successfully")) {
                  Toaster.showLong(getActivity(), "Новый пароль успешно установлен!");
                  getActivity().onBackPressed();
                } else {
                  Toaster.showLong(getActivity(),
                      "Возникла ошибка, проверьте правильность ввода старого пароля!");
                }
              }
            } else {
              Toaster.showLong(getActivity(),
                  "Возникла ошибка, проверьте правильность ввода старого пароля!");
            }
          });
    } else {
      Toaster.showShort(getActivity(), R.string.ErrNewPassConfirmEq);
    }
  }

  private GuidedAction getActionById(int id) {
    for (GuidedAction action : getActions()) {
      if (action.getId() == id) return action;
    }
    return null;
  }

  @Override public long onGuidedActionEditedAndProceed(final GuidedAction action) {
    if (action.getId() == ACTION_PARENT_CURR_PASS || action.getId() == ACTION_PARENT_PASS
        || action.getId() == ACTION_PARENT_CONFIRM_PASS) {
      // Uses the edited text when present, otherwise the current description, and writes the
      // trimmed value to both fields so changeParentPassword reads trimmed input.
      String text = action.getEditDescription() == null ? action.getDescription().toString()
          : action.getEditDescription().toString();
      action.setEditDescription(text.trim());
      action.setDescription(text.trim());
    }
    return super.onGuidedActionEditedAndProceed(action);
  }

  private void addAction(List actions, long id, String title, String desc) {
    // Every action except OK becomes an editable, password-masked text field.
    if (id != ACTION_OK) {
      actions.add(new GuidedAction.Builder().id(id)
          .title(title)
          .description(desc)
          .descriptionEditable(true)
          .descriptionEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
          .descriptionInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
          .build());
    } else {
      actions.add(new GuidedAction.Builder().id(id).title(title).description(desc).build());
    }
  }
}
