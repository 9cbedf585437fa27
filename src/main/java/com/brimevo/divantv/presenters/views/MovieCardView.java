/*
 * A movie tile showing a title, a subtitle, a main image, an optional channel logo and an access
 * icon, with a title bar whose colour follows selection. The constructor inflates the layout,
 * ButterKnife binds bg and the two colours, and the main image view is cached. The two updateUi
 * overloads fill the card: one loads the logo from a URL with Glide, the other sets it from a
 * resource id, and they show different access icons. setSelected recolours the title bar and then
 * passes the flag on.
 */
package com.brimevo.divantv.presenters.views;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.Utils;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class MovieCardView extends BaseCardView {
    /**
     * Used only by setMainImageDimensions; updateUi looks up the same id again.
     */
    private ImageView imageView;
    /**
     * The title bar whose background colour setSelected changes.
     */
    @BindView(R.id.title_layout) View bg;
    /**
     * Resolved from resources when the card is bound, and unchanged after that.
     */
    @BindColor(R.color.settings_text_bg) int nonSelectedColor;
    @BindColor(R.color.settings_title_focused) int selectedColor;

    public MovieCardView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.movies_card_view, this);
        // Binding must come after inflation so that title_layout can be found; a missing id
        // throws.
        ButterKnife.bind(this);
        imageView = (ImageView) findViewById(R.id.main_image);
        setFocusable(true);
    }

    /**
     * imageView is assigned in the constructor, after the layout is inflated.
     */
    public void setMainImageDimensions(int width, int height) {
        // The existing layout params are edited in place and set back, so the view is laid out at
        // the new size.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }

    public void updateUi(String title, String dateCountry, String imageUrl,String sourceChannelLogoUrl, boolean access) {
        TextView textView = (TextView) findViewById(R.id.title_text);
        TextView dateCountryText = (TextView) findViewById(R.id.sub_title_text);
        textView.setText(title);
        dateCountryText.setText(dateCountry);

        ImageView imageView = (ImageView) findViewById(R.id.main_image);

        ImageView accessImage = (ImageView) findViewById(R.id.icon_access);

        // With a null logo URL, the logo view keeps whatever image it already had.
        if (sourceChannelLogoUrl != null) {
            ImageView logoView=(ImageView) findViewById(R.id.logo_img);
            Glide.with(getContext())
                    .load(sourceChannelLogoUrl)
                    .asBitmap()
                    .into(logoView);
        }

        // The URL passes through Utils.imagePathOrNull first. The image is resized to 560x400 and
        // centre-cropped to fill that box.
        Picasso.with(getContext()).load(Utils.imagePathOrNull(imageUrl))
                .centerCrop()
                .resize(560, 400 )
                .centerCrop()
                .into(imageView);

        // The access icon is set when access is true and cleared otherwise, so a reused card does
        // not keep an icon from an earlier bind.
        if (access) {
            accessImage.setImageDrawable(getContext().getDrawable(R.drawable.ic_demo_vect));
        } else {
            accessImage.setImageDrawable(null);
        }
    }

    /**
     * Works like the URL overload, but the logo always comes from a resource id, and access shows
     * ic_lock instead of ic_demo_vect.
     */
    public void updateUi(String title, String dateCountry, String imageUrl, int channelLogo, boolean access) {
        TextView textView = (TextView) findViewById(R.id.title_text);
        TextView dateCountryText = (TextView) findViewById(R.id.sub_title_text);
        textView.setText(title);
        dateCountryText.setText(dateCountry);

        ImageView imageView = (ImageView) findViewById(R.id.main_image);

        ImageView accessImage = (ImageView) findViewById(R.id.icon_access);

        ImageView logoView=(ImageView) findViewById(R.id.logo_img);
        // The logo is set on every call, replacing any earlier one.
        logoView.setImageResource(channelLogo);

        Picasso.with(getContext()).load(Utils.imagePathOrNull(imageUrl))
                .centerCrop()
                .resize(560, 400 )
                .centerCrop()
                .into(imageView);

        // The icon is cleared when access is false, so a reused card shows no earlier lock.
        if (access)
            accessImage.setImageDrawable(getContext().getDrawable(R.drawable.ic_lock));
        else
            accessImage.setImageDrawable(null);

    }

    @Override
    public void setSelected(boolean selected) {
        Timber.d("Selected %s", selected);
        // Switches between the two bound colours; bg is bound in the constructor, so it is set
        // before any selection.
        bg.setBackgroundColor(selected ? selectedColor : nonSelectedColor);
        super.setSelected(selected);
    }
}
