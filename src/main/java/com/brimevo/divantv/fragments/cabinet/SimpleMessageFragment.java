/*
 * Shows a fixed message about changing the phone number with a single OK action, using a custom
 * guidance layout. The host activity receives the OK click through OkActionListener, which is cast
 * from the activity on attach.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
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

public class SimpleMessageFragment extends GuidedStepFragmentWithWaitDialog
{

    private static final String TAG = Start1Fragment.class.getSimpleName();

    /**
     * The only action id; it matches the single row added in onCreateActions.
     */
    private final static int  ACTION_OK         = 0;

    private OkActionListener listener;

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState)
    {
        addAction(actions, ACTION_OK, getString(R.string.ok), "");
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity must implement OkActionListener, or this cast throws
        // ClassCastException.
        listener = (OkActionListener) activity;
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action)
    {
        switch ((int) action.getId()) {
            case ACTION_OK:
                // The listener is set only in onAttach, so a click before attachment is ignored
                // rather than throwing.
                if (listener != null)
                    listener.btnOkClick();
                break;
            default:
                Timber.w("Action is not defined");
                break;
        }
    }

    private void addAction(List actions, long id, String title,String desc )
    {
            actions.add(new GuidedAction.Builder()
                    .id(id)
                    .title(title)
                    .description(desc)
                    .build());

    }

    @Override
    @NonNull
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState)
    {
        // Both title and description come from string resources.
        String title = getString(R.string.changing_phone_number);
        String name = getString(R.string.try_change_phone_number);
        return new GuidanceStylist.Guidance(title, name, null, null);
    }

    @Override
    public GuidanceStylist onCreateGuidanceStylist() {
        // Replaces the default guidance layout with the phone-already-verified layout.
        GuidanceStylist guidanceStylist = new GuidanceStylist() {
            @Override
            public int onProvideLayoutId() {
                return R.layout.guidance_custom_layout_phone_already_verified;
            }
        };

        return guidanceStylist;
    }

    @Override
    protected void customizeLayout(View v) {

    }
}
