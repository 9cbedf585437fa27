/*
 * Informational deposit screen showing a title, a description and a QR image, with a single OK
 * action. onAttach stores the host activity as an OkActionListener, which receives the OK click.
 * onCreateGuidanceStylist swaps in a custom guidance layout. customizeLayout is empty, so that
 * layout is shown as inflated.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.view.View;

import com.brimevo.divantv.R;
import com.brimevo.divantv.fragments.Start1Fragment;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.intefaces.OkActionListener;

import java.util.List;

import timber.log.Timber;

public class DepositFragment extends GuidedStepFragmentWithWaitDialog {

    private static final String TAG = Start1Fragment.class.getSimpleName();
    private static final int ACTION_OK = 0;
    private OkActionListener listener;

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        addAction(actions, ACTION_OK, getString(R.string.ok), "");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement OkActionListener, or this cast throws ClassCastException. Until
        // attach, listener is null and clicks are ignored.
        listener = (OkActionListener) activity;
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {

        // Only ACTION_OK is ever added, so any other id just logs a warning.
        switch ((int) action.getId()) {
            case ACTION_OK:
                if(listener != null) {
                    listener.btnOkClick();
                }
                break;
            default:
                Timber.w("Action is not defined");
                break;
        }
    }

    /**
     * Appends one action built from the given id, title and description.
     */
    private void addAction(List actions, long id, String title, String description) {
        GuidedAction action = new GuidedAction.Builder()
                .id(id)
                .title(title)
                .description(description)
                .build();
        actions.add(action);
    }

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getResources().getString(R.string.deposit);
        String description = getString(R.string.deposit_desc);
        // The QR drawable becomes the guidance icon. This call needs the fragment to be attached,
        // because getActivity() is dereferenced.
        Drawable icon = getActivity().getDrawable(R.drawable.ic_deposit_qr);
        return new GuidanceStylist.Guidance(title, description, null, icon);
    }

    public GuidanceStylist onCreateGuidanceStylist() {

        // Only the layout id is overridden, so the stock stylist behaviour binds title,
        // description and icon into guidance_custom_layout.
        GuidanceStylist stylist = new GuidanceStylist() {
            @Override
            public int onProvideLayoutId() {
                return R.layout.guidance_custom_layout;
            }
        };
        return stylist;

    }

    @Override
    protected void customizeLayout(View view) {}
}
