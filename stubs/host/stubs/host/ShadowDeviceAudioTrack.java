// Stand-in for the device's AudioTrack (the host's part): as on a device, what was written plays out
// in time, so the playback head moves with the clock while the track plays (Robolectric's own track
// reports everything written as played at once, so a player reaches the end of any file at once).
// Named in src/test/resources/robolectric.properties.
package stubs.host;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class ShadowDeviceAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;
    private long playedMs;
    private long since = -1;

    @Implementation
    @Override
    protected void play() {
        super.play();
        since = since < 0 ? SystemClock.uptimeMillis() : since;
    }

    @Implementation
    protected void pause() {
        playedMs = playedMs();
        since = -1;
        Shadow.directlyOn(track, AudioTrack.class, "pause");
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return (int) Math.min(super.getPlaybackHeadPosition(), playedMs() * track.getSampleRate() / 1000);
    }

    private long playedMs() {
        return playedMs + (since < 0 ? 0 : SystemClock.uptimeMillis() - since);
    }
}
