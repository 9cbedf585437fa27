/*
 * A radio card showing a title, an image, a viewed marker and a title bar coloured by selection.
 * The constructor inflates the layout and binds bg, the marker and both colours. updateUi sets the
 * marker's visibility, the title and the image. setSelected recolours the title bar and then
 * passes the flag on.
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

public class RadioCardView extends BaseCardView {

    @BindView(R.id.title_layout) View bg;
    @BindView(R.id.image_viewd) ImageView viewd;
    @BindColor(R.color.settings_text_bg) int nonSelectedColor;
    @BindColor(R.color.settings_title_focused) int selectedColor;

    public RadioCardView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.radio_card_view, this);
        ButterKnife.bind(this);

        setFocusable(true);
    }

    public void updateUi(String title, String imageUrl, boolean isViewed) {
        TextView style = (TextView) findViewById(R.id.title_text);
        int visibility;
        // GONE rather than INVISIBLE, so the marker takes no space on an unviewed card.
        if (isViewed)
            visibility = View.VISIBLE;
        else
            visibility = View.GONE;
        viewd.setVisibility(visibility);
        style.setText(title);
        ImageView imageView = (ImageView) findViewById(R.id.main_image);
        try {
            // Numeric text loads as a drawable resource id. Other text, and null, since
            // parseInt(null) throws NumberFormatException, loads as an image location. Both are
            // resized to 300x300.
            int drawableId = Integer.parseInt(imageUrl);
            Picasso.with(getContext()).load(drawableId).resize(300, 300).into(imageView);
        } catch (NumberFormatException nfe) {
            Picasso.with(getContext()).load(Utils.imagePathOrNull(imageUrl)).resize(300, 300).into(imageView);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        Timber.d("Selected %s", selected);
        // Switches between the bound colours before the base class handles the selection change.
        bg.setBackgroundColor(selected ? selectedColor : nonSelectedColor);
        super.setSelected(selected);
    }

}
