/*
 * Validates the login form held by a LoginFragment, taking the username from the description of
 * its first action and the password from its second. Both values are trimmed and written back to
 * their actions. An empty username, or with a username an empty password, puts an error on that
 * field, clicks it to start editing and sets myResult true. Only when both are filled are they
 * stored and myResult set false, so callers read the getters after invoke and treat true as failed
 * input.
 */
package com.brimevo.divantv.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import androidx.leanback.widget.GuidedAction;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.intefaces.Credentials;

public class CredentialsGetter implements Credentials {
    private String username;
    private String pass;
    /**
     * True after invoke when a field was empty, false when both values were accepted, null before
     * invoke.
     */
    private Boolean myResult;

    @Override
    public Boolean getMyResult() {
        return myResult;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPass() {
        return pass;
    }

    @Override
    public CredentialsGetter invoke(final LoginFragment loginFragment) {
        String name = null;
        String pass = null;
        // A null description leaves name null and falls through to the empty-username branch.
        if (((GuidedAction) loginFragment.getActions().get(0)).getDescription() != null) {
            name = ((GuidedAction) loginFragment.getActions().get(0)).getDescription().toString();
        }
        if (name != null) {
            name = name.trim();
            ((GuidedAction) loginFragment.getActions().get(0)).setDescription(name);
        }
        // The password is examined only when a username is present, so at most one field shows an
        // error per call.
        if (name != null && !name.isEmpty()) {
            if (((GuidedAction) loginFragment.getActions().get(1)).getDescription() != null) {
                pass = ((GuidedAction) loginFragment.getActions().get(1)).getDescription().toString();
            }
            if (pass != null) {
                pass = pass.trim();
                ((GuidedAction) loginFragment.getActions().get(1)).setDescription(pass);
            }
            // Here the error is set first and the field is clicked afterwards.
            if (pass == null || pass.isEmpty()) {
                TextView textView = (TextView) loginFragment.getActionItemView(1).findViewById(R.id.guidedactions_item_description);
                setCustomAlertStyle(textView, loginFragment);
                textView.setError(
                        loginFragment.getString(R.string.field_must_not_be_empty) + loginFragment.ADDITION_STRING_LENGTH,
                        new ColorDrawable(Color.TRANSPARENT));
                loginFragment.getActionItemView(1).performClick();
                myResult = true;
                return this;
            }
            username = name;
            this.pass = pass;
            myResult = false;
            return this;
        }
        // For the username, the field is clicked first and the error is set 100 ms later on the
        // item's description view.
        loginFragment.getActionItemView(0).performClick();
        new Handler().postDelayed(() -> {
            TextView textView = (TextView) loginFragment.getActionItemView(0)
                    .findViewById(R.id.guidedactions_item_description);
            setCustomAlertStyle(textView, loginFragment);
            textView.setError(loginFragment.getString(R.string.field_must_not_be_empty)+loginFragment.ADDITION_STRING_LENGTH, new ColorDrawable(Color.TRANSPARENT));
        }, 100);
        myResult = true;
        return this;
    }

    /**
     * Turns the error popup text red and adds an error icon when LoginFragment finds a popup view;
     * any exception is printed and the styling is skipped.
     */
    private void setCustomAlertStyle(TextView textView, LoginFragment loginFragment) {
        TextView mTextView = loginFragment.getPopupTextView(textView);
        if (mTextView != null) {
            try {
                mTextView.setTextColor(Color.RED);
                mTextView.setCompoundDrawablePadding(-1);
                mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
