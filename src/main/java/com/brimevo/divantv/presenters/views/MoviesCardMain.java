/*
 * A movie card showing a title, a subtitle, a main image and a channel logo, with a title bar
 * coloured by selection. It has no access icon. The constructor inflates the layout, binds with
 * ButterKnife and caches the main image view. Both updateUi overloads accept imageUrl either as a
 * drawable resource id in text form or as an image location, and fit the result to 240x180. They
 * differ only in whether the logo arrives as a URL for Glide or as a resource id.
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
import com.squareup.picasso.RequestCreator;

import timber.log.Timber;

public class MoviesCardMain extends BaseCardView {
    /**
     * Used only by setMainImageDimensions; updateUi looks up the view again.
     */
    private ImageView imageView;
    @BindView(R.id.title_layout) View bg;
    @BindColor(R.color.settings_text_bg) int nonSelectedColor;
    @BindColor(R.color.settings_title_focused) int selectedColor;

    public MoviesCardMain(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.main_movies_card_view, this);
        ButterKnife.bind(this);
        imageView = (ImageView) findViewById(R.id.main_image);
        setFocusable(true);
    }

    /**
     * Edits the existing layout params in place and reapplies them so the new size is laid out.
     */
    public void setMainImageDimensions(int width, int height){
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }

    public void updateUi(String title, String channelName, String imageUrl, String sourceChannelLogoUrl) {
        TextView textView = (TextView) findViewById(R.id.title_text);
        TextView dateCountryText = (TextView) findViewById(R.id.sub_title_text);
        textView.setText(title);
        // The second line shows the channelName argument.
        dateCountryText.setText(channelName);

        ImageView imageView = (ImageView) findViewById(R.id.main_image);

        // With a null logo URL, the logo view is not touched.
        if (sourceChannelLogoUrl != null) {
            ImageView logoView=(ImageView) findViewById(R.id.logo_img);
            Glide.with(getContext())
                    .load(sourceChannelLogoUrl)
                    .asBitmap()
                    .into(logoView);
        }

        RequestCreator requestCreator;

        // A numeric imageUrl is taken as a drawable resource id. A blank string loads no image;
        // anything else is loaded as a URL or path.
        try {
            // Digit-only text such as "2131230840" parses and loads as a resource. A URL throws
            // NumberFormatException and falls through to the catch, as does null, since
            // parseInt(null) throws the same exception.
            int drawableId = Integer.parseInt(imageUrl);
            requestCreator = Picasso.with(getContext()).load(drawableId);
        } catch (NumberFormatException nfe) {
            requestCreator = Picasso.with(getContext()).load(Utils.imagePathOrNull(imageUrl));
        }

        // Both branches share this sizing. Picasso's centerCrop needs the positive resize target,
        // and Picasso checks this when into is called.
        requestCreator.centerCrop().resize(240, 180 )
                .centerCrop()
                .into(imageView);


    }

    /**
     * Works like the URL overload, except the logo is set from a resource id on every call.
     */
    public void updateUi(String title, String dateCountry, String imageUrl, int channelLogo) {
        TextView textView = (TextView) findViewById(R.id.title_text);
        TextView dateCountryText = (TextView) findViewById(R.id.sub_title_text);
        textView.setText(title);
        dateCountryText.setText(dateCountry);

        ImageView imageView = (ImageView) findViewById(R.id.main_image);

        ImageView logoView=(ImageView) findViewById(R.id.logo_img);
        logoView.setImageResource(channelLogo);

        RequestCreator requestCreator;

        // A numeric imageUrl is taken as a drawable resource id. A blank string loads no image;
        // anything else is loaded as a URL or path.
        try {
            // Uses the same parse-then-fall-back rule as the other overload: numeric text is a
            // resource id, and anything else is a location.
            int drawableId = Integer.parseInt(imageUrl);
            requestCreator = Picasso.with(getContext()).load(drawableId);
        } catch (NumberFormatException nfe) {
            requestCreator = Picasso.with(getContext()).load(Utils.imagePathOrNull(imageUrl));
        }

        requestCreator.centerCrop().resize(240, 180 )
                .centerCrop()
                .into(imageView);


    }

    @Override
    public void setSelected(boolean selected) {
        Timber.d("Selected %s", selected);
        // Switches between the bound colours before the base class handles the selection change.
        bg.setBackgroundColor(selected ? selectedColor : nonSelectedColor);
        super.setSelected(selected);
    }
}
