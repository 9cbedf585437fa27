/*
 * Binds the title strip view and the two selection colors of a SerialsCardView, and clears the
 * view reference on unbind. The one-argument constructor uses the card as its own view root. A
 * second unbind throws because the target was already cleared.
 */
package com.brimevo.divantv.presenters.views;

import android.content.Context;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevo.divantv.R;

public class SerialsCardView_ViewBinding implements Unbinder {

    private SerialsCardView target;

    @UiThread
    public SerialsCardView_ViewBinding(SerialsCardView target) {
        this(target, target);
    }

    @UiThread
    public SerialsCardView_ViewBinding(SerialsCardView target, View source) {
        this.target = target;

        // Throws if title_layout is absent from the inflated layout.
        target.bg = Utils.findRequiredView(source, R.id.title_layout, "field 'bg'");

        Context context = source.getContext();
        target.nonSelectedColor = ContextCompat.getColor(context, R.color.settings_text_bg);
        target.selectedColor = ContextCompat.getColor(context, R.color.settings_title_focused);
    }

    @Override
    @CallSuper
    public void unbind() {
        SerialsCardView target = this.target;
        // Clearing target first makes any later unbind fail fast here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bg = null;
    }
}
