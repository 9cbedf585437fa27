/*
 * Plays a radio station stream on a leanback playback screen and lets the user switch stations.
 * onCreate reads the selected station and the station list from the activity intent, wires an
 * ExoPlayerAdapter into VideoMediaPlayerGlue, and adds a controls row plus, when the list is
 * non-empty, a carousel row. setD is the one path that loads a station: it sets the title, data
 * source and art, then starts playback; carousel clicks and skip actions pick a new station and
 * call it again. onViewCreated adds a tinted overlay with an animated logo that is shown while the
 * controls overlay is hidden. onStart and onStop report watch start and end to the injected
 * siteData.
 */
package com.brimevo.divantv.fragments.radio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.leanback.app.PlaybackFragment;
import androidx.leanback.app.PlaybackFragmentGlueHost;
import androidx.leanback.media.PlaybackGlue;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.PlaybackControlsRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brimevo.divantv.App;
import com.brimevo.divantv.CustomListRow;
import com.brimevo.divantv.R;
import com.brimevo.divantv.api.TrackRequestParams;
import com.brimevo.divantv.api.retrofit.model.Root;
import com.brimevo.divantv.etc.RadioLogoAnimation;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.otto.events.GoToCategory;
import com.brimevo.divantv.presenters.RadioPresenter;
import com.brimevo.divantv.videoplayer.VideoMediaPlayerGlue;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;
import java.util.TimerTask;

import javax.inject.Inject;

import timber.log.Timber;

public class RadioPlayerWithExoFragment extends PlaybackFragment implements BaseOnItemViewClickedListener {

    public static final String TAG = "VideoConsumptionWithExoPlayer";
    /**
     * Created in onCreate and then used by setD, onPause, the skip handling and LoadImageTask.
     */
    private VideoMediaPlayerGlue<ExoPlayerAdapter> mMediaPlayerGlue;
    private Movie mSelectedMovie;
    /**
     * Station list from the "AllRadios" extra; it may be null. It fills the carousel row and is
     * the ring walked by the skip actions.
     */
    private List<Movie> moviesCarousel;
    /**
     * Tinted overlay holding the logo, added to the window root in onViewCreated; its visibility
     * is always set to the opposite of the controls overlay.
     */
    private RelativeLayout frameLayout;
    private RelativeLayout.LayoutParams params2;


    @Inject
    Root siteData;

    private ImageView imageView;
    private String trackKey;
    /**
     * Captured in onStart so that onStop ends the same station that was started, even if a click
     * has changed mSelectedMovie in between.
     */
    private Movie mWatchedMovie;
    private String titleStr;

    /**
     * Target of ExeTimerTask's empty message; handleMessage only defers to the base Handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Registered with requestAudioFocus in onCreate.
     */
    AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            };

    /**
     * Plays at once if the glue is already prepared; otherwise it waits for a prepared-state
     * callback. Each path sends a TrackRequestParams for the current mSelectedMovie.
     */
    void playWhenReady(PlaybackGlue glue) {


        if (glue.isPrepared()) {
            glue.play();
            new TrackRequestParams(this.getActivity(), null, mSelectedMovie, (type, isStart) -> {

            }).execute();
        } else {
            glue.addPlayerCallback(new PlaybackGlue.PlayerCallback() {
                @Override
                public void onPreparedStateChanged(PlaybackGlue glue) {
                    if (glue.isPrepared()) {

                        // The callback removes itself before playing, so it triggers play only
                        // once. The track request below sits outside the isPrepared check and is
                        // therefore sent on every state change the callback sees until then.
                        glue.removePlayerCallback(this);


                        glue.play();
                    }
                    new TrackRequestParams(getActivity(), null, mSelectedMovie, (type, isStart) -> {

                    }).execute();
                }
            });
        }

    }

    private boolean keyPress;

    @Override
    public void hideControlsOverlay(boolean runAnimation) {

        super.hideControlsOverlay(runAnimation);

        // Checked after super runs, so the logo overlay shows only when the controls overlay
        // reports it is no longer visible.
        if (isControlsOverlayVisible()) {
            frameLayout.setVisibility(View.INVISIBLE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // params makes the overlay fill the root; params2 lets the logo keep its own size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        frameLayout = new RelativeLayout(getActivity());
        frameLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.search_icon_color));
        frameLayout.setAlpha(0.7f);
        imageView = new ImageView(getActivity());

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        // The logo starts at the screen center, for example at (960, 540) on a 1920x1080 display.
        imageView.setY(height/2);
        imageView.setX(width/2);

        startAnimExample(height);

        imageView.setLayoutParams(params2);

        // This relies on onCreate having already set mSelectedMovie, which holds because onCreate
        // runs before onViewCreated.
        loadBackgraundImage();

        frameLayout.addView(imageView);
        frameLayout.setVisibility(View.INVISIBLE);

        ViewGroup root = (ViewGroup) view.getRootView();
        // Index 1 puts the overlay right after the root's first child, so it draws above that
        // child and below any later ones. It starts INVISIBLE until the controls hide.
        root.addView(frameLayout, 1, params);

    }


    /**
     * Passes 35 percent of the screen height to RadioLogoAnimation (378 for a 1080-pixel height)
     * and repeats a 10-second cycle forever.
     */
    public void startAnimExample(int height) {

        float val = Float.valueOf(height);
        RadioLogoAnimation ra = new RadioLogoAnimation(imageView, val * 0.35f);
        ra.setDuration(10000);
        ra.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(ra);

    }

    /**
     * Posts message 1 to mHandler when the timer fires.
     */
    private class ExeTimerTask extends TimerTask{

        public void run() {
            mHandler.sendEmptyMessage(1);
        }

    }

    /**
     * Picks a random target with x in [150, 1230) and y in [250, 970); a random value of 0.5 gives
     * (690, 610). It then moves the view there over 5 seconds and keeps the final frame.
     */
    public void startAnimation(ImageView imageView) {

        int x = (int) ((Math.random() * (1080)) + 150);
        int y = (int) ((Math.random() * (720)) + 250);

        TranslateAnimation anim = new TranslateAnimation(0, x, 0, y);
        anim.setDuration(5000);
        anim.setFillAfter(true);
        anim.setAnimationListener(new MyAnimationListener());
        imageView.setAnimation(anim);
        imageView.startAnimation(anim);
        imageView.setX(x);
        imageView.setY(y);

    }

    /**
     * When the animation ends, it clears it and turns the view's current X/Y into left/top margins
     * on a fresh params2, so the layout holds the final position.
     */
    private class MyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {

            imageView.clearAnimation();
            params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins((int)imageView.getX(), (int)imageView.getY(), 0, 0);
            imageView.setLayoutParams(params2);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    }

    @Override
    public void showControlsOverlay(boolean runAnimation) {

        super.showControlsOverlay(runAnimation);

        // Restart the superclass's private fade timer so the controls hide again
        try {
            // These private member names must exist in leanback's PlaybackFragment. If they don't,
            // the exception is logged and the overlay stays shown without the timer being
            // restarted.
            Method m = PlaybackFragment.class.getDeclaredMethod("startFadeTimer", int.class);
            Field delay = PlaybackFragment.class.getDeclaredField("mAutohideTimerAfterPlayingInMs");
            m.setAccessible(true);
            delay.setAccessible(true);
            m.invoke(RadioPlayerWithExoFragment.this, delay.getInt(RadioPlayerWithExoFragment.this));
        } catch (Exception e) {
            Timber.e(e, "Failed to startFadeTimer");
        }
    }

    /**
     * Downloads on the calling thread and decodes a Drawable. The stream is closed by
     * try-with-resources, and any failure returns null.
     */
    public static Drawable LoadImageFromWebOperations(String url) {
        System.out.println("URL ----- > ; " + url);
        try (InputStream is = new URL(url).openStream()) {
            System.out.println("URL ----- > ; " + url);
            return Drawable.createFromStream(is, null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((App) getActivity().getApplication()).getDaggerInjector().inject(this);


        // "Radio" must be present, because mSelectedMovie is dereferenced in the matching loop and
        // in setD.
        mSelectedMovie = (Movie) getActivity().getIntent().getSerializableExtra("Radio");
        moviesCarousel = (List<Movie>) getActivity().getIntent().getSerializableExtra("AllRadios");

        // Use the carousel's instance of the selected radio, matched by stream URL
        if (moviesCarousel != null) {

            for (Movie movie : moviesCarousel) {
                // indexOf in onItemClicked relies on this swap to find the selected station, even
                // when Movie equality is by identity. Entries with a null URL are skipped, and the
                // first match wins.
                if (movie.getVideoUrl() != null && movie.getVideoUrl().equals(mSelectedMovie.getVideoUrl())) {
                    mSelectedMovie = movie;
                    break;
                }
            }
        }
        // When this extra is absent, the carousel header falls back to the recommended string.
        titleStr = getActivity().getIntent().getStringExtra("HeaderName");

        PlaybackFragmentGlueHost mPlaybackGlueHost = new PlaybackFragmentGlueHost(this);

        ExoPlayerAdapter playerAdapter = new ExoPlayerAdapter(getActivity());

        playerAdapter.setAudioStreamType(Integer.MIN_VALUE);
        mMediaPlayerGlue = new VideoMediaPlayerGlue<>(getActivity(), playerAdapter, mSelectedMovie, moviesCarousel);
        mMediaPlayerGlue.setHost(mPlaybackGlueHost);

        // Ask for "audio focus".
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        PlaybackControlsRowPresenter playbackControlsRowPresenter;

        playbackControlsRowPresenter = new PlaybackControlsRowPresenter(
                new AbstractDetailsDescriptionPresenter() {
                    @Override
                    protected void onBindDescription(ViewHolder vh, Object item) {
                        // mSelectedMovie is read at bind time, so each rebind shows the station
                        // current at that moment.
                        vh.getTitle().setText(mSelectedMovie.getmTitle());
                    }
                }
        );

        // Maps each row class to its presenter, so one adapter can hold both the controls row and
        // the carousel ListRow.
        ClassPresenterSelector classPresenterSelector = new ClassPresenterSelector();
        classPresenterSelector.addClassPresenter(PlaybackControlsRow.class, playbackControlsRowPresenter);
        classPresenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());

        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(classPresenterSelector);
        setAdapter(rowsAdapter);

        // The carousel row is added only when there is at least one station, so an empty or
        // missing list leaves only the controls row.
        if (moviesCarousel != null && !moviesCarousel.isEmpty()) {
            ArrayObjectAdapter adapter = new ArrayObjectAdapter(new RadioPresenter(getActivity(), 0));

            if (titleStr == null) {
                titleStr = getString(R.string.recommended);
            }

            ListRow listRow = new CustomListRow(new HeaderItem(titleStr), adapter);

            for (Movie movie : moviesCarousel) {
                adapter.add(movie);
            }
            rowsAdapter.add(listRow);
        }

        setPlaybackRowPresenter(playbackControlsRowPresenter);

        // Playback of the initial station starts here, during onCreate and before the view exists.
        setD();

        setBackgroundType(BG_LIGHT);
        setOnItemViewClickedListener(this);
    }

    /**
     * Loads the station's card image into the logo view; imageView must already exist, which holds
     * once onViewCreated has run.
     */
    public void loadBackgraundImage(){
        Picasso.with(getActivity())
                .load(mSelectedMovie.getCardImageUrl())
                .into(imageView);
    }

    /**
     * Order matters: the title and data source are set before playWhenReady, so the prepared
     * callback plays the new stream. Art loads asynchronously and may arrive after playback
     * starts.
     */
    private void setD() {
        mMediaPlayerGlue.setTitle(mSelectedMovie.getmTitle());

        mMediaPlayerGlue.getPlayerAdapter().setDataSource(Uri.parse(mSelectedMovie.getVideoUrl()));
        new LoadImageTask().execute(mSelectedMovie.getCardImageUrl());
        // setD starts playback itself, so its callers do not call playWhenReady again; a second
        // call would play twice and send a second track request.
        playWhenReady(mMediaPlayerGlue);
    }

    /**
     * Applies the same overlay toggle after each interaction that wakes the controls.
     */
    @Override
    public void tickle() {
        super.tickle();

        if (isControlsOverlayVisible()) {
            frameLayout.setVisibility(View.INVISIBLE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        if (mMediaPlayerGlue != null) {
            // Pauses before super.onPause; the null check covers a glue that was never created.
            mMediaPlayerGlue.pause();
        }

        super.onPause();
    }

    /**
     * onStart and onStop pair startWatch with endWatch for the same station, the one selected at
     * onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        mWatchedMovie = mSelectedMovie;
        siteData.startWatch(mWatchedMovie);
    }

    @Override
    public void onStop() {
        super.onStop();
        siteData.endWatch(mWatchedMovie);
    }

    /**
     * Handles three cases: a carousel Movie, a skip action when a station list exists, and
     * anything else, which is ignored. A Movie with id 1000000 closes the activity and posts
     * GoToCategory(4) instead of playing.
     */
    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                              RowPresenter.ViewHolder rowViewHolder, Object row) {

        boolean skipNext = item instanceof PlaybackControlsRow.SkipNextAction;
        boolean skipPrevious = item instanceof PlaybackControlsRow.SkipPreviousAction;

        if (item instanceof Movie) {
            Movie movie = (Movie) item;

            if (movie.getId() == 1000000) {
                getActivity().finish();
                App.getBus().post(new GoToCategory(4));
                return;
            }
            mSelectedMovie = movie;
            setD();
            loadBackgraundImage();

        } else if (moviesCarousel != null && !moviesCarousel.isEmpty() && (skipPrevious || skipNext)) {

            // The index wraps in both directions. With 5 stations, skipNext at 4 gives 0 and
            // skipPrevious at 0 gives 4. A station missing from the list (-1) goes to 0 on next
            // and to 4 on previous.
            int index = moviesCarousel.indexOf(mSelectedMovie);

            if (skipNext && index >= moviesCarousel.size() - 1) {
                index = 0;
            } else if (skipNext) {
                index++;
            } else if (index <= 0) {
                index = moviesCarousel.size() - 1;
            } else {
                index--;
            }

            mSelectedMovie = moviesCarousel.get(index);
            setD();

            loadBackgraundImage();
            // Passes the new station to the glue so that its icon matches the station now playing.
            mMediaPlayerGlue.setMSelectedMovie(mSelectedMovie);
            mMediaPlayerGlue.updateIcon();
        }
    }

    /**
     * Fetches the first URL off the main thread; onPostExecute then sets the art on the glue,
     * passing null when the download failed.
     */
    private class LoadImageTask extends AsyncTask<String, Void, Drawable> {

        @Override
        protected Drawable doInBackground(String... url) {
            try (InputStream is = new URL(url[0]).openStream()) {
                return Drawable.createFromStream(is, null);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);
            mMediaPlayerGlue.setArt(drawable);
        }
    }
}
