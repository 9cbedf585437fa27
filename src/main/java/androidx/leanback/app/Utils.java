/*
 * Forwards a drawable to a DetailsFragment's background setter, called from within the leanback
 * app package.
 */
package androidx.leanback.app;

import android.graphics.drawable.Drawable;

public class Utils {
    public static void setDetailsFragmentBackground(DetailsFragment detailsFragment, Drawable drawable){
        detailsFragment.setBackgroundDrawable(drawable);
    }
}
