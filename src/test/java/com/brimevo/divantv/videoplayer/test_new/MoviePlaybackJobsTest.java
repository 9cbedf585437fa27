package com.brimevo.divantv.videoplayer.test_new;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.ProgressBar;

import java.time.Duration;

import org.junit.Test;

import com.brimevo.divantv.JobTest;
import com.brimevo.divantv.R;

import ru.valvonex.sdk.IviSdk;
import stubs.host.Device;
import stubs.server.StubServer;

/** Watching a movie (partner player, video SDK) from the app's launcher, against the stub server. */
public class MoviePlaybackJobsTest extends JobTest {

    /** Launches as a guest, opens the movie's details from the Movies group and presses its first action. */
    private static Device watch(String title) throws Exception {
        Device d = new Device();
        d.launch();
        d.keys("down", "enter", "down", "down", "enter", "down", "down", "down", "right", "down");
        d.focus(title);
        d.keys("enter", "enter");
        return d;
    }

    /** A guest's film from the partner player: its media url plays, and the partner's stat host hears it. */
    @Test
    public void watchMovieThroughPartnerPlayer() throws Exception {
        Device d = watch("Silver Coast");
        d.input("up"); // the playing film hides its controls; a key shows them
        assertTrue(d.screen(), d.screen().startsWith("[PlaybackActivity]") && d.screen().contains("Silver Coast"));
        d.input(" "); // a few seconds of the film
        // init -> session_id, amediatoken -> token, media?token= -> uniqid: only that uniqid's viewing is kept
        assertTrue(String.valueOf(server.getStatistics()), server.getStatistics().stream().anyMatch(s -> s.startsWith("viewing item=9201 ")));
        for (int i = 0; i < 2 && d.screen().startsWith("[PlaybackActivity]"); i++) {
            d.input("back"); // the first back hides the controls while they show
        }
        assertTrue(d.screen(), d.screen().startsWith("[DetailsActivity]"));
        assertTrue(String.valueOf(server.getStatistics()), server.getStatistics().stream().anyMatch(s -> s.startsWith("viewed item=9201 ")));
    }

    /** A guest's locked film: WATCH plays its locked stream, then asks to sign in; BUY lists the plans that hold it. */
    @Test
    public void lockedFilmAsksToSignInAndListsItsPlans() throws Exception {
        Device d = watch("Premiere Night");
        for (int i = 0; i < 20 && !d.screen().startsWith("[AuthActivity]"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the film plays to its end
            d.input(" ");
        }
        assertTrue(d.screen(), d.screen().startsWith("[AuthActivity]"));
        d.keys("back", "right", "right", "enter");
        assertTrue(d.screen(), d.screen().startsWith("[PlansActivity]") && d.screen().contains("Cinema"));
    }

    @Test
    public void watchMovieThroughVideoSdk() throws Exception {
        Device d = watch("Northern Lights");
        // the SDK asked its content server for the movie's files, by a signed call with the session from the backend
        assertTrue(String.valueOf(server.getStatistics()), server.getStatistics().stream().anyMatch(s -> s.startsWith("light ")
                && s.contains("\"method\":\"da.content.get\",\"params\":[9101,{\"session\":\"stub-session-guest\"")));
        // the SDK's player screen took over and plays on: the position advances
        assertTrue(d.screen(), d.screen().startsWith("[IviPlaybackActivity"));
        ProgressBar position = d.activity().findViewById(R.id.playback_progress);
        int before = position.getProgress();
        d.keys(" ", " ");
        assertTrue(before + " -> " + position.getProgress() + "\n" + d.screen(), position.getProgress() > before
                && d.screen().startsWith("[IviPlaybackActivity]"));
        // paused, then played on: the position keeps pace with the device's clock
        d.keys("up", "enter", " ", "up", "enter");
        long clock = SystemClock.uptimeMillis();
        before = position.getProgress();
        d.input(" ");
        long played = position.getProgress() - before, passed = SystemClock.uptimeMillis() - clock;
        assertTrue(played + " ms played in " + passed, played > passed / 2 && played < passed * 2);
        // it told the content server the film was watched, by a call signed with the keys of its version
        assertTrue(String.valueOf(server.getStatistics()), server.getStatistics().stream().anyMatch(s -> s.startsWith("light ")
                && s.contains("\"method\":\"da.content.watched\"")));
        // the SDK kept its requests in its app log, the one the player's error path reports
        assertTrue(IviSdk.getAppLog().contains("127.0.0.1:" + server.getPort()));
    }

    /** The player's play/pause button pauses the SDK's film with one press: the position stays. */
    @Test
    public void playPauseButtonPauses() throws Exception {
        Device d = watch("Northern Lights");
        d.input(" ");
        ProgressBar position = d.activity().findViewById(R.id.playback_progress);
        d.keys("up", "enter"); // a key shows the hidden controls, with the play/pause button focused
        d.input(" ");
        int paused = position.getProgress();
        d.input(" ");
        assertTrue(paused + " -> " + position.getProgress() + "\n" + d.screen(), position.getProgress() == paused
                && d.screen().startsWith("[IviPlaybackActivity]"));
    }
}
