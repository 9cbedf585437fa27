/*
 * Binds the four views of a small image card to the holder's fields, and clears them again. The
 * one-argument constructor searches the holder itself for the views, while the two-argument one
 * searches a given source view. Each lookup throws if its id is missing or the view has the wrong
 * type. unbind drops the target before clearing the fields, so a second call throws instead of
 * clearing twice.
 */
package com.brimevo.divantv.presenters;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevo.divantv.R;

public class SmallImageCardPresenter$SmallImViewHolder_ViewBinding implements Unbinder {
  private SmallImageCardPresenter.SmallImViewHolder target;

  @UiThread
  public SmallImageCardPresenter$SmallImViewHolder_ViewBinding(
      SmallImageCardPresenter.SmallImViewHolder target) {
    this(target, target);
  }

  @UiThread
  public SmallImageCardPresenter$SmallImViewHolder_ViewBinding(
      SmallImageCardPresenter.SmallImViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used in the exception message when the view cannot be found.
    target.mainImg = Utils.findRequiredViewAsType(source, R.id.lb_image_card_view_logo_main_img, "field 'mainImg'", ImageView.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.lb_image_card_view_logo_logo_img, "field 'logoImg'", ImageView.class);
    target.mainText = Utils.findRequiredViewAsType(source, R.id.lb_image_card_view_logo_text_main, "field 'mainText'", TextView.class);
    target.secondaryText = Utils.findRequiredViewAsType(source, R.id.lb_image_card_view_logo_text_secondary, "field 'secondaryText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallImageCardPresenter.SmallImViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainImg = null;
    target.logoImg = null;
    target.mainText = null;
    target.secondaryText = null;
  }
}
