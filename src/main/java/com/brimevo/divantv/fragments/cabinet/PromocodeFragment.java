/*
 * Asks the user for a promo code in a guided step that has an editable entry action and an OK
 * action. It sends the code through PromocodeRequest and then opens PromocodeResultFragment with
 * the outcome. The host activity must implement OkActionListener, because onAttach casts it, and
 * OK does nothing while that listener is null. The code is read back from the first action's
 * description, so the order of the two addAction calls in onCreateActions matters. The outcome
 * reaches the result screen under the "isError" argument key.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.cabinet.PromocodeRequest;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.intefaces.OkActionListener;

import java.util.List;

import timber.log.Timber;

public class PromocodeFragment extends GuidedStepFragmentWithWaitDialog {

    private static final String TAG = PromocodeFragment.class.getSimpleName();

    /**
     * ACTION_ENTER marks the code field and is also the id that addAction checks to make a
     * description editable.
     */
    private static final int ACTION_ENTER = 0;
    private static final int ACTION_OK = 1;

    /**
     * Assigned in onAttach. The cast there throws ClassCastException if the host activity does not
     * implement OkActionListener.
     */
    private OkActionListener listener;

    @Override
    protected void customizeLayout(View view) {
        TextView title = ((TextView) view.findViewById(R.id.guidance_title));
        // Stretching the guidance title to fill its parent and centring it horizontally places the
        // heading in the middle of the custom guidance layout.
        title.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // Added first because onGuidedActionClicked reads the entered code from
        // getActions().get(0), so this action must stay at index 0.
        addAction(actions, ACTION_ENTER, getString(R.string.promocode), "");
        addAction(actions, ACTION_OK, getString(R.string.ok), "");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (OkActionListener) activity;
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        switch ((int) action.getId()) {
            case ACTION_OK:
                if (listener != null) {
                    // The editable action keeps the typed text as its description, which starts as
                    // the empty string passed in onCreateActions.
                    String promocode = getActions().get(0).getDescription().toString();
                    // An empty entry shows a short toast and breaks out of the switch, so no
                    // request is sent and the screen stays open.
                    if (promocode.isEmpty() || promocode == null) {
                        Toaster.showShort(getActivity(), getString(R.string.promocode_field_shouldnt_be_empty));
                        break;
                    }

                    // The request is given the shared wait dialog. Its callback receives a Boolean
                    // success that may be null, plus a sub-message that this code ignores.
                    new PromocodeRequest(getActivity(), getWaitDialog(), promocode, (success, subMessage) -> {
                        FragmentManager fragmentManager = getFragmentManager();
                        PromocodeResultFragment promocodeResultFragment = new PromocodeResultFragment();
                        Bundle bundle = new Bundle();
                        // A null success counts as a failure, so only Boolean.TRUE gives
                        // isError=false.
                        if (success != null && success) {
                            bundle.putBoolean("isError", false);
                        } else {
                            bundle.putBoolean("isError", true);
                        }
                        promocodeResultFragment.setArguments(bundle);
                        // Adds the result step through the fragment manager. On error, the result
                        // screen's OK calls onBackPressed to leave it.
                        GuidedStepFragment.add(fragmentManager, promocodeResultFragment);
                    });
                }
                break;
            default:
                // Any id other than ACTION_OK, including ACTION_ENTER, only logs a warning.
                Timber.w("Action is not defined");
                break;
        }
    }

    /**
     * Only ACTION_ENTER is built with descriptionEditable(true), which turns its description into
     * the text input. Every other id gets a plain action.
     */
    private void addAction(List actions, long id, String title, String desc) {
        if (id == ACTION_ENTER) {
            actions.add(new GuidedAction.Builder()
                    .id(id)
                    .title(title)
                    .description(desc)
                    .descriptionEditable(true)
                    .build());
        } else {
            actions.add(new GuidedAction.Builder()
                    .id(id)
                    .title(title)
                    .description(desc)
                    .build());
        }
    }

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.enter_promocode);
        return new GuidanceStylist.Guidance(title, null, null, null);
    }

    @Override
    public GuidanceStylist onCreateGuidanceStylist() {
        // Swaps in R.layout.guidance_custom_layout, which must contain the guidance_title view
        // that customizeLayout casts to TextView.
        return new GuidanceStylist() {
            @Override
            public int onProvideLayoutId() {
                return R.layout.guidance_custom_layout;
            }
        };
    }
}
