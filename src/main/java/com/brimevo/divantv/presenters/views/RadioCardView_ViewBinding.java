/*
 * Wires a RadioCardView's title strip, image view and two selection colors from its inflated
 * layout, and clears the view references again. The one-argument constructor uses the card itself
 * as the root to search. unbind may run only once, since a second call finds no target and throws.
 */
package com.brimevo.divantv.presenters.views;

import android.content.Context;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevo.divantv.R;

public class RadioCardView_ViewBinding implements Unbinder {

    private RadioCardView target;

    @UiThread
    public RadioCardView_ViewBinding(RadioCardView target) {
        this(target, target);
    }

    @UiThread
    public RadioCardView_ViewBinding(RadioCardView target, View source) {
        this.target = target;

        // findRequiredView throws if the layout lacks this id, so the card's layout must contain
        // both title_layout and image_viewd.
        target.bg = Utils.findRequiredView(source, R.id.title_layout, "field 'bg'");
        target.viewd = Utils.findRequiredViewAsType(source, R.id.image_viewd, "field 'viewd'", ImageView.class);

        Context context = source.getContext();
        // Colors are resolved once from the source's context; unbind leaves these ints in place
        // and clears only the two views.
        target.nonSelectedColor = ContextCompat.getColor(context, R.color.settings_text_bg);
        target.selectedColor = ContextCompat.getColor(context, R.color.settings_title_focused);
    }

    @Override
    @CallSuper
    public void unbind() {
        RadioCardView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bg = null;
        target.viewd = null;
    }
}
