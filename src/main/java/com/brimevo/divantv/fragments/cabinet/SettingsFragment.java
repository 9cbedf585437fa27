/*
 * Builds a leanback guided-step settings screen from profile values passed in the host activity's
 * intent: name, email and (when unverified) phone are editable; the other rows are read-only.
 * Action ids double as list positions, so several methods read rows by index rather than by id.
 * Clicks on password, parental control, quality and (when verified) phone are forwarded to the
 * host activity through SettingsClickListener. Clicking OK reads the edited name, email and phone
 * back from the rows and sends one profile request at a time. The outcome is shown as a toast, and
 * the activity closes after a change.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.cabinet.SetProfileRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.TextFilter;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.Start1Fragment;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.intefaces.SettingsClickListener;

import java.util.List;

import timber.log.Timber;

public class SettingsFragment extends GuidedStepFragmentWithWaitDialog
{

    private static final String TAG = Start1Fragment.class.getSimpleName();

    /**
     * Ids run 0 to 9 in the same order onCreateActions adds the rows, so each id also equals that
     * row's index in getActions(); reorder the addAction calls and updateWatchQuality and
     * setProfile read the wrong rows.
     */
    private final int  ACTION_NAME         = 0;
    private final int  ACTION_EMAIL        = 1;
    private final int  ACTION_MOBILE       = 2;
    private final int  ACTION_CHANGE_PASS  = 3;
    private final int  ACTION_PARENT_CONTROL = 4;
    private final int  ACTION_QUALITY = 5;
    private final int  ACTION_LOGIN = 6;
    private final int  ACTION_BALANS = 7;
    private final int  ACTION_VERSION = 8;
    private final int  ACTION_OK = 9;

    private String     login                 = "";
    private String     email                 = "";
    private String     phone                 = "";
    private String     balance               = "";
    private String     firstName             = "";

    /**
     * Overwritten in onCreateActions whenever the intent exists, with false when the extra is
     * absent.
     */
    private boolean    phoneVerified         = true;

    /**
     * Set while a SetProfileRequest is in flight so repeated OK clicks don't start a second
     * request; the request callback clears it.
     */
    boolean            isRequestStarted      = false;

    private SettingsClickListener listener;

    private Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // Kept so the request callback can show toasts through it.
        context = getActivity();
        return super.onCreateView(inflater,container,bundle);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState)
    {

        // Every row's description comes from these intent extras; a missing string extra leaves
        // the field null.
        if (getActivity().getIntent() != null)
        {
            firstName       = getActivity().getIntent().getStringExtra("firstName");
            login           = getActivity().getIntent().getStringExtra("lastName");
            email           = getActivity().getIntent().getStringExtra("email");
            phone           = getActivity().getIntent().getStringExtra("phone");
            balance         = getActivity().getIntent().getStringExtra("balance");
            login           = getActivity().getIntent().getStringExtra("login");
            phoneVerified  = getActivity().getIntent().getBooleanExtra("is_phone_valid", false);
        }


        addAction(actions, ACTION_NAME, getString(R.string.name),firstName, Type.EDITABLE);
        addAction(actions, ACTION_EMAIL, getString(R.string.Email),email, Type.EDITABLE);
        // A verified phone is shown read-only and clicking it goes to the listener; an unverified
        // one is edited in place.
        addAction(actions, ACTION_MOBILE, getString(R.string.mobile_number), phone, phoneVerified ? Type.NONEDITABLE : Type.EDITABLE);
        addAction(actions, ACTION_CHANGE_PASS, getString(R.string.change_pass), "", Type.NONEDITABLE);
        addAction(actions, ACTION_PARENT_CONTROL, getString(R.string.parent_control), "", Type.NONEDITABLE);
        // The stored quality is used as an index into WatchQuality.values(), so it must be a valid
        // ordinal of that enum.
        addAction(actions, ACTION_QUALITY, getString(R.string.quality), getActivity().getString(Utils.WatchQuality.values()[Setting.getQuality(getActivity())].getStringId()), Type.NONEDITABLE);
        addAction(actions, ACTION_LOGIN, getString(R.string.user_login), login, Type.NONEDITABLE);

        Utils.Currency currencyType = Setting.getCurrencyType(getActivity());
        String  balance_str;
        // Double.parseDouble needs the "balance" extra to be a numeric string; null throws
        // NullPointerException and non-numeric text throws NumberFormatException. UAH gets a price
        // with its currency, any other currency gets the unit form.
        if (currencyType.equals(Utils.Currency.UAH)){
            balance_str = Utils.Currency.getPriceWithCurrency(currencyType, Double.parseDouble(balance));
        } else {
            balance_str = Utils.Currency.getPriceInUnitsWithoutBrackets(getActivity(), Double.parseDouble(balance));
        }

        addAction(actions, ACTION_BALANS, getString(R.string.balance), balance_str, Type.NONEDITABLE);

        String version = "";
        try
        {
            // If the package lookup fails, version stays "" and the row shows an empty
            // description.
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        addAction(actions, ACTION_VERSION, getString(R.string.version), version, Type.NONEDITABLE);

        addAction(actions, ACTION_OK, getString(R.string.OK), "", Type.NONEDITABLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    public void updateWatchQuality()
    {
        // Index 5 is the quality row (ACTION_QUALITY); the host calls this to refresh the shown
        // quality after it changes.
        getActions().get(5).setDescription(getActivity().getString(Utils.WatchQuality.values()[Setting.getQuality(getActivity())].getStringId()));
    }

    private void setProfile()
    {
        // Indices 0, 1 and 2 are the name, email and mobile rows, read after any inline edits.
        String name     = getActions().get(0).getDescription().toString();
        String email    = getActions().get(1).getDescription().toString();
        String phone    = getActions().get(2).getDescription().toString();

        // While a request is pending, further OK clicks do nothing.
        if (!isRequestStarted)
        {
            new SetProfileRequest(getActivity(), getWaitDialog(), name, email, phone, null,
                    (errorMessage, resultIsValid) ->
                    {
                        if (resultIsValid)
                        {
                            // A valid result with a message counts as changed: it toasts and
                            // closes the activity. A valid result with no message only reports
                            // that nothing changed.
                            if (errorMessage != null)
                            {
                                Toaster.showShort(context, getString(R.string.data_changed));
                                getActivity().finish();
                            }
                            else Toaster.showShort(context, getString(R.string.data_not_changed));
                        }
                        else if (errorMessage != null) Toaster.showShort(context, errorMessage);

                        // Cleared on every reply, valid or not, so OK can be pressed again.
                        isRequestStarted = false;

                    });
            isRequestStarted = true;
        }
    }

    @Override
    public void onGuidedActionFocused(GuidedAction action)
    {
        Timber.d("Last action focused = " + action.getTitle());
                // The name field's filter is set on every focus change, not just when the name row
                // is focused; the email filter is added only when the email row gets focus.
                setCustomSpaceFilterName();
                if (action.getId() == ACTION_EMAIL)
                {
                    setCustomSpaceFilterEmail();
                }

    }

    public void setCustomSpaceFilterName(){
        ViewGroup guidedActionsListView = getView().findViewById(R.id.guidedactions_list);
        TextFilter textFilter = new TextFilter();

        // Takes child view 0 of the actions list as the name row; this holds only while that row
        // is the first child view.
        View nameContainer = guidedActionsListView.getChildAt(0);

        EditText nameEt = nameContainer.findViewById(R.id.guidedactions_item_description);
        nameEt.setFilters(new InputFilter[]{textFilter});
    }

    public void setCustomSpaceFilterEmail(){
        ViewGroup guidedActionsListView = getView().findViewById(R.id.guidedactions_list);
        TextFilter textFilter = new TextFilter();

        // Child view 1 is taken as the email row, the same way as the name row.
        View emailContainer = guidedActionsListView.getChildAt(1);
        EditText emailEt = emailContainer.findViewById(R.id.guidedactions_item_description);
        emailEt.setFilters(new InputFilter[]{textFilter});
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity must implement SettingsClickListener, or this cast throws
        // ClassCastException.
        listener = (SettingsClickListener) activity;
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action)
    {
        Timber.d("Last action clicked = " + action.getTitle());
        // Name, login, balance and version rows have no click handling and fall to the default
        // warning.
        switch ((int) action.getId()) {
            case ACTION_MOBILE:
                if (phoneVerified)
                {
                    listener.onClickMobilePhone();
                }
                Timber.w("Action is not defined");
                break;
            case ACTION_CHANGE_PASS:
                listener.onClickPassword();
                break;
            case ACTION_PARENT_CONTROL:
                listener.onClickParent();
                break;
            case ACTION_QUALITY:
                listener.onClickQuality();
                break;
            case ACTION_OK:
                setProfile();
                break;
            default:
                Timber.w("Action is not defined");
                break;
        }
    }

    /**
     * type must be non-null because equals is called on it; EDITABLE rows let the description be
     * edited inline, NONEDITABLE rows only display it.
     */
    private void addAction(List actions, long id, String title,String desc, Type type)
    {

        if(type.equals(Type.EDITABLE))
        {
            actions.add(new GuidedAction.Builder()
                    .id(id)
                    .title(title)
                    .description(desc)
                    .descriptionEditable(true)
                    .build());
        }
        else if(type.equals(Type.NONEDITABLE))
        {
            actions.add(new GuidedAction.Builder()
                    .id(id)
                    .title(title)
                    .description(desc)
                    .build());
        }
    }

    @Override
    @NonNull
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState)
    {
        String title = getResources().getString(R.string.settings);
        // Only a title is given; there is no description, breadcrumb or icon.
        return new GuidanceStylist.Guidance(title, null, null, null);
    }

    /**
     * Picks which of the two builder paths addAction uses.
     */
    enum Type
    {
        EDITABLE,
        NONEDITABLE
    }
}
