/*
 * Wires MoviesCardMain's title bar view and resolves its selected and unselected colours, then
 * clears that view on unbind. The colours are read with ContextCompat from the source view's
 * context. unbind drops the target before clearing, so a second call throws; the colour ints are
 * left as they are.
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

public class MoviesCardMain_ViewBinding implements Unbinder {
  private MoviesCardMain target;

  @UiThread
  public MoviesCardMain_ViewBinding(MoviesCardMain target) {
    this(target, target);
  }

  @UiThread
  public MoviesCardMain_ViewBinding(MoviesCardMain target, View source) {
    this.target = target;

    // Throws if title_layout is not present under the source view.
    target.bg = Utils.findRequiredView(source, R.id.title_layout, "field 'bg'");
    Context context = source.getContext();
    target.nonSelectedColor = ContextCompat.getColor(context, R.color.settings_text_bg);
    target.selectedColor = ContextCompat.getColor(context, R.color.settings_title_focused);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoviesCardMain target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
  }
}
