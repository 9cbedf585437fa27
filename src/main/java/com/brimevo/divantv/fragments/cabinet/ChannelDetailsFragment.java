/*
 * Shows the details of one channel, which is passed in as a serialized Movie argument under
 * CHANNEL_KEY. onCreateView inflates the details layout, and onViewCreated binds every view field
 * before calling displayData. displayData writes to all of those fields, so it has to run after
 * they are bound. The channel logo arrives later through Glide, while the text fields are filled
 * at once.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.fragments.wait.BaseFragment;
import com.brimevo.divantv.models.Movie;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class ChannelDetailsFragment extends BaseFragment {
    private static final String TAG = ChannelDetailsFragment.class.getSimpleName();

    /**
     * Argument key that the caller must set to a Movie. displayData reads it without a null check,
     * so a fragment created without it fails when its view is created.
     */
    public static final String CHANNEL_KEY = "channel_key";

    private TextView title;
    private TextView availablePlatforms;
    private TextView country;
    private TextView recordStorageLifetime;
    private TextView language;
    private ImageView hasArchive;
    private LinearLayout archiveLayout;
    private ImageView channelLogo;

    public ChannelDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.channel_details_layout, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = (TextView) view.findViewById(R.id.lb_details_description_title);
        availablePlatforms = (TextView) view.findViewById(R.id.channel_available_platforms);
        country = (TextView) view.findViewById(R.id.channel_country);
        hasArchive = (ImageView) view.findViewById(R.id.channel_has_archive);
        archiveLayout = (LinearLayout) view.findViewById(R.id.channel_archive_layout);
        recordStorageLifetime = (TextView) view.findViewById(R.id.channel_record_storage_lifetime);
        language = (TextView) view.findViewById(R.id.channel_language);
        channelLogo = (ImageView) view.findViewById(R.id.channel_logo);

        // Called last, so that every field above is already bound when displayData fills it.
        displayData();
    }

    private void displayData() {
        Movie movie = (Movie)getArguments().getSerializable(CHANNEL_KEY);

        // Glide decodes the card image URL to a Bitmap and hands it to onResourceReady later,
        // possibly after displayData has returned. The text below does not wait for it.
        Glide.with(getActivity())
                .load(movie.getCardImageUrl())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        try {
                            channelLogo.setImageBitmap(bitmap);
                        } catch (Exception e) {
                        }
                    }
                });

        title.setText(movie.getmTitle());
        availablePlatforms.setText(movie.getPlatforms());
        country.setText(movie.getCountry());

        // With an archive, the tick icon is shown and the storage time is converted from hours to
        // days: 168 hours gives 168 / 24 = 7, followed by the days string. Without an archive, the
        // whole archive row is hidden and neither of its views is filled.
        if (movie.getHasArchive()) {
            hasArchive.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_done));
            recordStorageLifetime.setText(movie.getRecStorageLifeHours() / 24 + " " + getString(R.string.days));
        }
        else archiveLayout.setVisibility(LinearLayout.GONE);

        language.setText(movie.getLanguage());
    }
}
