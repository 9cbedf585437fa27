/*
 * A non-focusable panel showing a title, a subtitle and an image. Only the one-argument
 * constructor inflates player_desc_layout; the other three just call FrameLayout. updateUi looks
 * up title_text, sub_title_text and main_image, so it needs those children to exist, as they do
 * after the one-argument constructor.
 */
package com.brimevo.divantv.presenters.views;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.Utils;
import com.squareup.picasso.Picasso;

public class PlayerView extends FrameLayout {

    public PlayerView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.player_desc_layout, this);
        // Keeps D-pad focus off the panel.
        setFocusable(false);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public void updateUi(String title, String dateCountry, String imageUrl, String sourceChannelLogoUrl) {
        TextView textView = (TextView) findViewById(R.id.title_text);
        TextView dateCountryText = (TextView) findViewById(R.id.sub_title_text);
        textView.setText(title);
        dateCountryText.setText(dateCountry);
        ImageView imageView = (ImageView) findViewById(R.id.main_image);
        // Picasso loads the image with no resize or crop. The URL passes through
        // Utils.imagePathOrNull first.
        Picasso.with(getContext()).load(Utils.imagePathOrNull(imageUrl)).into(imageView);
    }
}
