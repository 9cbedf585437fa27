/*
 * Connects each field of an IdHolder to the matching view inside a given root view, and later
 * clears those fields again. The constructor looks up every view by id and stores it in the
 * holder. unbind nulls the same fields and drops the holder, so the constructor must run first and
 * unbind may run only once.
 */
package com.brimevo.divantv.presenters;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevo.divantv.R;

public class DetailsDescriptionPresenterDVR$IdHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  private DetailsDescriptionPresenterDVR.IdHolder target;

  @UiThread
  public DetailsDescriptionPresenterDVR$IdHolder_ViewBinding(DetailsDescriptionPresenterDVR.IdHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception carrying the quoted field description when the id is missing
    // from source or the view is not of the requested class, so the layout must contain all
    // fourteen ids.
    target.countryHolder = Utils.findRequiredViewAsType(source, R.id.details_view_content_country_holder, "field 'countryHolder'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.details_view_content_title, "field 'title'", TextView.class);
    target.country = Utils.findRequiredViewAsType(source, R.id.details_view_content_country, "field 'country'", TextView.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.details_view_content_divider, "field 'divider'", TextView.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.details_view_content_year, "field 'year'", TextView.class);
    target.ganre = Utils.findRequiredViewAsType(source, R.id.details_view_content_genre, "field 'ganre'", TextView.class);
    target.actors = Utils.findRequiredViewAsType(source, R.id.details_view_content_actors, "field 'actors'", TextView.class);
    target.directors = Utils.findRequiredViewAsType(source, R.id.details_view_content_directors, "field 'directors'", TextView.class);
    target.startPlay = Utils.findRequiredViewAsType(source, R.id.details_view_content_startPlay, "field 'startPlay'", TextView.class);
    target.availableTo = Utils.findRequiredViewAsType(source, R.id.details_view_content_availableTo, "field 'availableTo'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.details_view_content_duration, "field 'duration'", TextView.class);
    target.channel = Utils.findRequiredViewAsType(source, R.id.details_view_conten_channel, "field 'channel'", TextView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.details_view_content_rating, "field 'rating'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.details_view_content_description, "field 'description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsDescriptionPresenterDVR.IdHolder target = this.target;
    // A second call finds target already null and throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryHolder = null;
    target.title = null;
    target.country = null;
    target.divider = null;
    target.year = null;
    target.ganre = null;
    target.actors = null;
    target.directors = null;
    target.startPlay = null;
    target.availableTo = null;
    target.duration = null;
    target.channel = null;
    target.rating = null;
    target.description = null;
  }
}
