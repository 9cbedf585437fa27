/*
 * Adds the playback fragment without a container and then uses the fragment's own view as the
 * content view. Key and Back events are routed to the fragment. When the fragment asks for
 * filters, the quality step opens and the movie is kept so that confirming a quality can reload a
 * channel. Only the quality callback of SettingsClickListener does anything here.
 */
package com.brimevo.divantv.videoplayer.test_new;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import androidx.leanback.app.GuidedStepFragment;

import com.brimevo.divantv.fragments.cabinet.QualityFragment;
import com.brimevo.divantv.intefaces.SettingsClickListener;
import com.brimevo.divantv.models.Movie;

/**
 * Player screen for channels, archive programmes, movies and serials. The fragment reads the
 * "Movie" and "Channels" extras itself; the quality action opens the quality step over it.
 */
public class PlaybackActivity extends Activity implements PlaybackFragment.FilterListener, SettingsClickListener {

    /**
     * The tag is what lets onCreate find the same fragment again after recreation.
     */
    private static final String TAG = "PlaybackFragment";

    private PlaybackFragment mFragment;
    private Movie mQualityMovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mFragment = new PlaybackFragment();
            // The fragment is added with no container id, so its view is attached only by
            // setContentView in onPostCreate.
            getFragmentManager().beginTransaction().add(mFragment, TAG).commit();
        } else {
            mFragment = (PlaybackFragment) getFragmentManager().findFragmentByTag(TAG);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // As from a <fragment> tag: the fragment's own view is its root when onViewCreated runs
        setContentView(mFragment.getView());
    }

    @Override
    public void addFilters(Movie movie) {
        // The movie is kept until onClickQualityOk, which reloads it.
        mQualityMovie = movie;
        GuidedStepFragment.add(getFragmentManager(), new QualityFragment());
    }

    @Override
    public void onClickQualityOk() {
        // The channel is asked for again, so its streams come in the newly chosen quality.
        if (mFragment.isChannels()) {
            mFragment.skip(mQualityMovie, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Channel keys are handled only for channel playback with a media session callback;
        // otherwise the key goes to the default handling.
        if (mFragment.isChannels() && mFragment.getMMediaSessionCallback() != null) {
            if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
                // Channel up and channel down take different paths: up calls the fragment
                // directly, while down goes through the media session callback.
                mFragment.goNextCHannel();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
                mFragment.getMMediaSessionCallback().onSkipToPrevious();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Evaluation short-circuits. With a quality step open, the fragment's onBackPressed is never
     * called; without one, Back leaves only when the fragment returns true.
     */
    @Override
    public void onBackPressed() {
        // The quality step is popped first; the fragment itself closes an open EPG list before
        // Back leaves the player.
        if (GuidedStepFragment.getCurrentGuidedStepFragment(getFragmentManager()) != null
                || mFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * These empty bodies satisfy SettingsClickListener; of its callbacks, only onClickQualityOk is
     * acted on in this activity.
     */
    @Override
    public void onClickMobilePhone() {
    }

    @Override
    public void onClickParent() {
    }

    @Override
    public void onClickParentOk() {
    }

    @Override
    public void onClickPassword() {
    }

    @Override
    public void onClickPassOk() {
    }

    @Override
    public void onClickQuality() {
    }
}
