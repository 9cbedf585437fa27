/*
 * Leanback card that shows a title, a poster and an access badge, and switches its title strip
 * background between two colors as its selection changes. The constructor inflates the card layout
 * into itself before ButterKnife binds bg and the colors, so the bind has child views to find.
 * updateUiChannels and updateUi look up their child views by id on every call instead of keeping
 * them.
 */
package com.brimevo.divantv.presenters.views;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.Utils;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class SerialsCardView extends BaseCardView {

    @BindView(R.id.title_layout)
    View bg;

    @BindColor(R.color.settings_text_bg)
    int nonSelectedColor;
    @BindColor(R.color.settings_title_focused)
    int selectedColor;

    public SerialsCardView(final Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.serials_card_view, this);

        // Must run after inflate, because binding searches the inflated children for title_layout;
        // setSelected depends on the bg and colors set here.
        ButterKnife.bind(this);
        // Makes the card able to take D-pad focus.
        setFocusable(true);
    }

    /**
     * Fills the title, the main image and the access badge; a numeric imageUrl is loaded as a
     * local drawable, anything else through Utils.imagePathOrNull.
     */
    public void updateUiChannels(String text, String imageUrl, boolean isLock, int typeAccessId) {
        ((TextView)findViewById(R.id.title_text)).setText(text);

        ImageView imgView = (ImageView) findViewById(R.id.main_image);
        ImageView imageLock = (ImageView)findViewById(R.id.icon_access);

        //Get images if local or url
        try{
            // A value that parses as an int is treated as a drawable resource id; a blank string
            // loads no image, and anything else, including null, is loaded as a URL.
            int drawableId = Integer.parseInt(imageUrl);
            Picasso.with(getContext()).load(drawableId).into(imgView);
        } catch (NumberFormatException e){
            Picasso.with(getContext()).load(Utils.imagePathOrNull(imageUrl)).into(imgView);
        }

        // The demo badge takes precedence: a locked item with a nonzero typeAccessId still shows
        // ic_demo_vect. Only an unlocked item with typeAccessId 0 gets no badge, which also clears
        // a badge set by an earlier call on this card.
        if (isLock) {
            imageLock.setImageDrawable(getContext().getDrawable(R.drawable.ic_demo_vect));
        } else if (typeAccessId != 0) {
            imageLock.setImageDrawable(getContext().getDrawable(R.drawable.ic_eye_vect));
        } else {
            imageLock.setImageDrawable(null);
        }
    }

    /**
     * Each selection change repaints the title strip with the bound color and logs the new state
     * before passing it on to BaseCardView.
     */
    @Override
    public void setSelected(boolean selected) {
        Timber.d("Selected %s", selected);
        bg.setBackgroundColor(selected ? selectedColor : nonSelectedColor);

        super.setSelected(selected);
    }

    public void updateUi(String text, String imageUrl) {
        ((TextView)findViewById(R.id.title_text)).setText(text);

        ImageView imgView = (ImageView) findViewById(R.id.main_image);

        // Unlike updateUiChannels, this path never treats imageUrl as a resource id, and it scales
        // the image to 200 by 150 pixels, cropping to fill.
        Picasso.with(getContext())
                .load(Utils.imagePathOrNull(imageUrl))
                .centerCrop()
                .resize(200, 150)
                .centerCrop()
                .into(imgView);
    }
}
