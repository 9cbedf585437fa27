/*
 * Supplies leanback playback controls with a secondary-button presenter built from a custom
 * layout, whose bind step also writes each action's first label into the button's label view.
 */
package androidx.leanback.widget;

import com.brimevo.divantv.R;

/**
 * Replaces only the secondary control-button presenter with one using a custom layout. Primary
 * buttons keep the default presenter.
 */
public class CustomControlButtonPresenterSelector extends ControlButtonPresenterSelector {
    /**
     * One instance is made per selector and returned on every call.
     */
    private final Presenter mSecondaryPresenter =
            new CustomControlButtonPresenter(R.layout.lb_control_button_secondary_custom);

    @Override
    public Presenter getSecondaryPresenter() {
        return mSecondaryPresenter;
    }

    static class CustomControlButtonPresenter extends ControlButtonPresenter {
        CustomControlButtonPresenter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
            super.onBindViewHolder(vh, item);
            Action action = (Action) item;
            ActionViewHolder viewHolder = (ActionViewHolder) vh;
            // Set after super.onBindViewHolder, so it replaces any text the default bind put in
            // mLabel.
            viewHolder.mLabel.setText(action.getLabel1());
        }
    }
}
