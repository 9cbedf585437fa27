/*
 * Opens an item from a recommendation by reading a type and a numeric id from the launching intent
 * and loading that item while a spinner is shown. Archive and movie types each fetch one item and
 * pass it to DetailViewExampleActivity. The channel type runs a channel-list request and a
 * channel-info request through an MPromise, then starts PlaybackActivity with both results. Each
 * branch finishes this activity from its callback and shows a toast when loading fails. The type
 * and id are reported to the recommendations factory as viewed.
 */
package com.brimevo.divantv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.api.channels.ChanelsListRequest;
import com.brimevo.divantv.api.channels.ChannelInfoRequest;
import com.brimevo.divantv.api.dvr.EPGInfoRequest;
import com.brimevo.divantv.api.movies.DescriptionMovieRequest;
import com.brimevo.divantv.api.retrofit.mappers.MovieMapper;
import com.brimevo.divantv.etc.Promise;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.fragments.SpinnerFragment;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.recommendations.RecommendationsFactory;
import com.brimevo.divantv.recommendations.Type;
import com.brimevo.divantv.videoplayer.test_new.PlaybackActivity;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class RecommendationActivity extends Activity {
    /**
     * Intent extra key for the recommendation Type; it is read with getSerializableExtra, so the
     * sender must put a serializable Type value.
     */
    public static final String TYPE = "Type";
    /**
     * Intent extra key for the item id; it is read as a long and narrowed to int before each
     * request.
     */
    public static final String ID = "Id";

    @Inject RecommendationsFactory rf;
    @Inject MovieMapper movieMapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner goes into the details_fragment container and stays visible until a callback
        // starts the next screen and finishes this one.
        setContentView(R.layout.activity_detail_dvr);
        SpinnerFragment fragment = new SpinnerFragment();
        getFragmentManager().beginTransaction().add(R.id.details_fragment, fragment).commit();
        ((App)getApplication()).getDaggerInjector().inject(this);

        // A missing id extra defaults to 0, and that 0 is still sent as the request id.
        Long id = getIntent().getLongExtra(ID, 0);
        // A missing or unknown type extra gives null, which matches no branch and falls through to
        // the invalid-recommendation exit.
        Type t = (Type) getIntent().getSerializableExtra(TYPE);
        Timber.d("Loading recommendation %s #%d ", t, id);

        if (t == Type.ARCHIVE) {
            Activity activity = this;
            // The callback marks the loaded item as EPG before passing it on under the "DVR" key,
            // together with the stored auth key.
            new EPGInfoRequest(null, this, id.intValue(), (movie, success) -> {
                if (movie != null) {
                    movie.setType(Movie.Type.EPG);
                    Intent i = new Intent(activity, DetailViewExampleActivity.class);
                    i.putExtra("DVR", movie);
                    i.putExtra("ApiKey", Setting.getAuthKey(activity));
                    activity.startActivity(i);
                } else {
                    Toast.makeText(activity, "Failed to load video from archive", Toast.LENGTH_LONG).show();
                }
                activity.finish();
            });
        } else if (t == Type.MOVIE) {
            // This is typed as RecommendationActivity rather than Activity so that the callback
            // can reach the injected movieMapper.
            RecommendationActivity activity = this;
            // The raw response is converted by movieMapper into a Movie before it is passed to the
            // details screen under the same "DVR" key.
            new DescriptionMovieRequest(null, this, id.intValue(), (resp, success) -> {
                if (resp != null) {
                    Movie movie = activity.movieMapper.toMovie(resp);
                    Intent i = new Intent(activity, DetailViewExampleActivity.class);
                    i.putExtra("DVR", movie);
                    i.putExtra("ApiKey", Setting.getAuthKey(activity));
                    activity.startActivity(i);
                } else {
                    Toast.makeText(activity, "Failed to load video", Toast.LENGTH_LONG).show();
                }
                activity.finish();
            });
        } else if (t == Type.CHANNEL) {
            Activity activity = this;
            // MPromise collects the results of both requests; the then block treats a null in
            // either field as a failure.
            MPromise promise = new MPromise();
            promise.append(new ChanelsListRequest(null, this, 0, 0, 18), promise::setChannels)
                    .append(new ChannelInfoRequest(null, this, id.intValue()), promise::setMovie)
                    .then(() -> {
                        if (promise.movie != null && promise.channels != null) {
                            Intent intent = new Intent(activity, PlaybackActivity.class);
                            intent.putExtra(activity.getResources().getString(R.string.movie), promise.movie);
                            // The cast only compiles against the declared type; if the runtime
                            // list does not implement Serializable, it throws ClassCastException.
                            intent.putExtra(activity.getResources().getString(R.string.Channels), (Serializable) promise.channels);
                            intent.putExtra(activity.getResources().getString(R.string.should_start), true);
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(activity, "Failed to load channel", Toast.LENGTH_LONG).show();
                        }
                        activity.finish();
                    });
        } else {
            // The activity is finished before the toast is shown; the toast uses the
            // application-level toast queue, so it still appears.
            finish();
            Toast.makeText(this, "Invalid recommendation received, programm will exit", Toast.LENGTH_SHORT).show();
        }

        // This runs in every branch, including the invalid one with a null type, right after the
        // requests are started and before any of their callbacks run.
        rf.markNotificationAsViewed(this, t, id);
    }

    /**
     * Holds the results of the two channel requests; its setters are passed as the result handlers
     * of the two append calls.
     */
    private class MPromise extends Promise {
        private List<Movie> channels;
        private Movie movie;

        public void setChannels(List<Movie> result) {
            channels = result;
        }

        public void setMovie(Movie m) {
            movie = m;
        }
    }
}
