// Stand-in for the device's AudioTrack (the host's part): as on a device, what was written plays out
// in time, so the playback head moves with the clock while the track plays (Robolectric's own track
// reports everything written as played at once, so a player reaches the end of any file at once).
// Named in src/test/resources/robolectric.properties.
package stubs.host;

import android.media.AudioTrack;
import android.os.SystemClock;

import java.nio.ByteBuffer;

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

    /** As on a device, the playback head restarts at 0 (Robolectric's count of written frames restarts too). */
    @Implementation
    @Override
    protected void flush() {
        super.flush();
        playedMs = 0;
        // A flush while playing restarts the head here; on a device, flush is a no-op unless the
        // track is stopped or paused.
        since = since < 0 ? -1 : SystemClock.uptimeMillis();
    }

    /** As on a device, a write takes only what the track's buffer has room for beyond what has played. */
    @Implementation
    @Override
    protected int native_write_native_bytes(ByteBuffer buffer, int position, int sizeInBytes, int format, boolean isBlocking) {
        int room = (track.getBufferSizeInFrames() - super.getPlaybackHeadPosition() + getPlaybackHeadPosition())
                * track.getFormat().getFrameSizeInBytes();
        // A blocking write returns short here, where a device waits for room.
        return super.native_write_native_bytes(buffer, position, Math.max(0, Math.min(sizeInBytes, room)), format, isBlocking);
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
