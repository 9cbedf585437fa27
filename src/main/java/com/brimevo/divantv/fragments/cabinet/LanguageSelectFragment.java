/*
 * Language picker offering Russian, Ukrainian and English. onCreateActions adds one action per
 * language and puts a check mark on the one matching the stored setting. onCreateView restyles the
 * stock guided step layout. A click passes the chosen code to the host activity, which onAttach
 * stores as a LanguageSelectionListener. Action ids are the LANGUAGE_* ints, while the codes sent
 * out are the *_CODE strings, with Ukrainian sent as LANGUAGE_UA_CODE_SRC.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.fragments.Start1Fragment;
import com.brimevo.divantv.intefaces.LanguageSelectionListener;

import java.util.List;

import timber.log.Timber;

public class LanguageSelectFragment extends GuidedStepFragment {
    /**
     * Action ids, matched in onGuidedActionClicked. They must stay distinct.
     */
    private static final int LANGUAGE_RU = 0;
    private static final int LANGUAGE_UA = 1;
    private static final int LANGUAGE_EN = 2;

    /**
     * Codes sent to the listener and compared with the stored setting. The Ukrainian action uses
     * LANGUAGE_UA_CODE_SRC, and a stored "UA" is also treated as Ukrainian in addAction.
     */
    public final static String LANGUAGE_RU_CODE = "RU";
    public final static String LANGUAGE_UA_CODE = "UA";
    public final static String LANGUAGE_EN_CODE = "EN";
    public final static String LANGUAGE_UA_CODE_SRC = "UK";

    private static final String TAG = Start1Fragment.class.getSimpleName();
    private LanguageSelectionListener listener;
    private View guidedstepView;

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.lang);
        return new GuidanceStylist.Guidance(title, null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the standard guided step layout. The lines below look up its inner
        // views by id and change them: they clear the action panel padding, recolor both panels
        // and right-align the title. Each of these ids must be present, or the lookup returns null
        // and the call on it throws.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        guidedstepView = contentView.findViewById(R.id.content_fragment);
        contentView.findViewById(R.id.action_fragment_root).setPadding(0,0,0,0);
        contentView.findViewById(R.id.action_fragment_background).setBackgroundColor(getResources().getColor(R.color.settings_view_bg));
        contentView.findViewById(R.id.guidance_container).setBackgroundColor(getResources().getColor(R.color.settings_bg));

        View title = contentView.findViewById(R.id.guidance_title);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        title.setLayoutParams(params);
        title.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

        return contentView;
    }


    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        addAction(actions, LANGUAGE_RU, getString(R.string.russian), "", LANGUAGE_RU_CODE);
        addAction(actions, LANGUAGE_UA, getString(R.string.ukrainian), "", LANGUAGE_UA_CODE_SRC);
        addAction(actions, LANGUAGE_EN, getString(R.string.english), "", LANGUAGE_EN_CODE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement LanguageSelectionListener, or this cast throws
        // ClassCastException.
        listener = (LanguageSelectionListener) activity;
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {

        // The long id is narrowed to int for the switch. Note that the Ukrainian action reports
        // "UK", not "UA".
        switch ((int) action.getId()) {
            case LANGUAGE_RU:
                if(listener != null) {
                    listener.onLanguageSelected(LANGUAGE_RU_CODE);
                }
                break;
            case LANGUAGE_UA:
                if(listener != null) {
                    listener.onLanguageSelected(LANGUAGE_UA_CODE_SRC);
                }
                break;
            case LANGUAGE_EN:
                if(listener != null) {
                    listener.onLanguageSelected(LANGUAGE_EN_CODE);
                }
                break;
            default:
                Timber.w("Action is not defined");
                break;
        }
    }

    /**
     * Decides whether this language is the active one and, if so, marks its title before building
     * the action. It runs once per language and re-reads the stored setting on each call.
     */
    private void addAction(List actions, long id, String title, String description, String languageCode) {

        boolean activeLanguage;
        String currentLanguage = Setting.getLanguage(getActivity());
        // Matches exactly or ignoring case. For example, a stored "en" uppercases to "EN" and
        // marks the English action, and a stored "uk" marks the Ukrainian one.
        activeLanguage = currentLanguage.equals(languageCode) || currentLanguage.toUpperCase().equals(languageCode.toUpperCase());

        // A stored "UA" does not match the Ukrainian action's "UK" code above, so this check marks
        // it explicitly. Only an exact uppercase "UA" is caught here.
        if (Setting.getLanguage(getActivity()).equals("UA") && languageCode.equals(LANGUAGE_UA_CODE_SRC))
            activeLanguage = true;

        // The active language's title gets a space and a check mark (U+2713) appended, so exactly
        // the entry matching the stored setting shows it.
        if (activeLanguage)
            title += " \u2713";

        GuidedAction action = new GuidedAction.Builder()
                .id(id)
                .title(title)
                .description(description)
                .build();
        actions.add(action);
    }
}
