/*
 * Bound service that mirrors a client's playback into a media session and a notification, and
 * sends user commands back to that client. The client binds, calls initialize with its listener
 * binder and activity class name, then pushes updateMediaInfo and updatePlayState; each real
 * change rebuilds session state and posts the subclass's notification. Action intents and
 * media-key intents reach onStartCommand, which calls the session's transport controls; those loop
 * into mMediaSessionCallback, which forwards to the listener under mListenerLock. A release from
 * the client, a stop command or a dead listener ends in stopSelf, and onDestroy frees the session,
 * the wake lock and the volume observer.
 */
package ru.valvonex.player.cast;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import ru.valvonex.logging.L;
import ru.valvonex.player.MediaControllerService;
import ru.valvonex.player.MediaControlsListenerService;
import ru.valvonex.tools.PosterHolder;
import ru.valvonex.tools.SystemVolumeChangedObserver;

public abstract class MediaRemoteControlService extends Service
        implements PosterHolder.OnPosterChangedListener, SystemVolumeChangedObserver.OnSystemVolumeChangedListener {

    /**
     * Fixed id for the one control notification, so each update replaces it and onDestroy can
     * cancel it.
     */
    private static final int NOTIFICATION_REMOTE_CONTROL = 48;

    /**
     * Playback phase derived in updatePlayState from the sign and value of the reported position.
     */
    public enum PlaybackState {
        PLAYBACK, BUFFERING, ADV, UNKNOWN
    }

    /**
     * Negative position codes that select a phase instead of a position; for example -2 gives
     * BUFFERING and keeps the last known position.
     */
    public static final int PLAY_STATE_UNKNOWN = -1;
    public static final int PLAY_STATE_BUFFERING = -2;
    public static final int PLAY_STATE_ADV = -3;
    /**
     * Intent actions that onStartCommand matches case-insensitively; createServicePendingIntent
     * puts one of them on a PendingIntent aimed at this service.
     */
    public static final String ACTION_PLAY = "action_play";
    public static final String ACTION_CANCEL = "action_cancel";
    public static final String ACTION_PAUSE = "action_pause";
    public static final String ACTION_FF = "action_ff";
    public static final String ACTION_REW = "action_rew";
    public static final String ACTION_NEXT = "action_next";

    private static final String SESSION_NAME = "MediaControlSession";
    /**
     * Held while the listener is swapped and around every call into it, so a forwarded command
     * never runs while the listener is being replaced or cleared.
     */
    private final Object mListenerLock = new Object();
    /**
     * Client's callback binder; null before initialize and after doRelease. It is volatile so
     * callbacks can take a snapshot before they lock.
     */
    private volatile MediaControlsListenerService mMediaControlsListenerService;
    private MediaControllerCompat.TransportControls mTransportController;
    private MediaSessionCompat mMediaSession;
    /**
     * Reports bitmap changes back through onPosterChanged, which republishes the metadata.
     */
    protected final PosterHolder mPosterHolder = new PosterHolder();
    /**
     * The fields from here on are the last values pushed by the client; binder threads write them
     * and the session and notification builders read them.
     */
    protected volatile String mTitle;
    protected volatile String mContentInfoText;
    protected volatile long mDuration;
    protected volatile long mPosition;
    protected volatile String mSubText;
    protected volatile String mStatusText;

    protected volatile PlaybackState mPlaybackState = PlaybackState.UNKNOWN;
    /**
     * Also decides which way the play/pause media key toggles.
     */
    protected volatile boolean mIsPlaying;
    private NotificationManagerCompat mNotificationManager;
    private PowerManager.WakeLock mWakeLock;
    private SystemVolumeChangedObserver mSystemVolumeChangedObserver;
    /**
     * Opens the client's activity; it stays null until initialize resolves the activity class.
     */
    public PendingIntent mActivityPendingIntent;

    /**
     * Binder interface handed to the client by onBind; its methods run on binder threads.
     */
    private final MediaControllerService.Stub mMediaControllerService = new MediaControllerService.Stub() {
        @Override
        public void release() throws RemoteException {
            // The client asks to end remote control; the listener is told to cancel and the
            // service stops.
            doRelease();
        }

        @Override
        public void initialize(MediaControlsListenerService mediaControlsListenerService, String activityClassName) throws RemoteException {
            // The listener is stored before the class lookup, so it stays set even if the activity
            // class cannot be found.
            synchronized (mListenerLock) {
                mMediaControlsListenerService = mediaControlsListenerService;
                try {
                    // Resolves the class by name so the session can reopen that activity; an
                    // unknown name is only logged and no session activity is set.
                    final Class<?> activityClass = Class.forName(activityClassName);
                    final Context appContext = getApplicationContext();
                    final Intent intentToLaunch = new Intent(appContext, activityClass);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes a repeat initialize for the
                    // same activity reuse the existing PendingIntent.
                    mActivityPendingIntent = PendingIntent.getActivity(appContext, 0, intentToLaunch, PendingIntent.FLAG_UPDATE_CURRENT);
                    mMediaSession.setSessionActivity(mActivityPendingIntent);
                } catch (ClassNotFoundException e) {
                    L.e(e);
                }
            }
        }

        @Override
        public void updateMediaInfo(String contentInfo, String title, String posterPath, long duration) throws RemoteException {
            // loadPoster comes first in the condition, so it runs on every call; a true result, a
            // different title or a different duration starts a fresh item, while a change only in
            // contentInfo is ignored.
            if (mPosterHolder.loadPoster(posterPath)
                    || !TextUtils.equals(mTitle, title) || mDuration != duration) {
                mTitle = title;
                mDuration = duration;
                mContentInfoText = contentInfo;
                // A fresh item starts at position 0 in UNKNOWN phase, marked as playing, with
                // empty texts, until the next updatePlayState.
                mPosition = 0;
                mPlaybackState = PlaybackState.UNKNOWN;
                mIsPlaying = true;
                mSubText = "";
                mStatusText = "";
                updateMediaSessionMetadata();
            }
        }

        @Override
        public void updateVolumeLevel(float volumeLevel) throws RemoteException {
            // Passes the client's level to the system volume observer.
            mSystemVolumeChangedObserver.setSystemVolumeLevel(volumeLevel);
        }

        @Override
        public void updatePlayState(final long position, final boolean isPlaying, final String statusText, final String subText) throws RemoteException {
            // Starts from the current values, so an unrecognised negative code such as -4 leaves
            // both position and phase unchanged.
            long rawPosition = mPosition;
            PlaybackState playbackState = mPlaybackState;
            // Only a non-negative value is a real position; -1, -2 and -3 change only the phase.
            // For example, position -2 with mPosition 5000 gives BUFFERING at 5000.
            if (position >= 0) {
                playbackState = PlaybackState.PLAYBACK;
                rawPosition = position;
            } else if (position == PLAY_STATE_UNKNOWN) {
                playbackState = PlaybackState.UNKNOWN;
            } else if (position == PLAY_STATE_BUFFERING) {
                playbackState = PlaybackState.BUFFERING;
            } else if (position == PLAY_STATE_ADV) {
                playbackState = PlaybackState.ADV;
            }

            // The session is pushed only when something differs, so repeated identical ticks do
            // not rebuild the notification.
            if (mPosition != rawPosition || mPlaybackState != playbackState || mIsPlaying != isPlaying ||
                    !TextUtils.equals(mSubText, subText) || !TextUtils.equals(mStatusText, statusText)) {
                mPosition = rawPosition;
                mPlaybackState = playbackState;
                mIsPlaying = isPlaying;
                mSubText = subText;
                mStatusText = statusText;
                updatePlaybackState();
            }
        }
    };

    /**
     * Receives transport commands from mTransportController (and so from onStartCommand) and from
     * the media session itself.
     */
    private final MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {

        @Override
        public void onStop() {
            // Stop ends remote control as a whole; ACTION_CANCEL reaches here through the
            // transport controls.
            doRelease();
        }

        @Override
        public void onPlay() {
            // Snapshot taken before locking; a null listener means no client is initialized or it
            // was already released, and the command is dropped.
            final MediaControlsListenerService listener = mMediaControlsListenerService;
            try {
                synchronized (mListenerLock) {
                    if (listener != null) listener.onPlay();
                }
            } catch (RemoteException e) {
                // A DeadObjectException from the client leads to a full release; other remote
                // errors are only logged.
                handleRemoteException(e);
            }
        }

        @Override
        public void onPause() {
            final MediaControlsListenerService listener = mMediaControlsListenerService;
            try {
                synchronized (mListenerLock) {
                    if (listener != null) listener.onPause();
                }
            } catch (RemoteException e) {
                handleRemoteException(e);
            }
        }

        @Override
        public void onFastForward() {
            final MediaControlsListenerService listener = mMediaControlsListenerService;
            try {
                synchronized (mListenerLock) {
                    if (listener != null) listener.onFastForward();
                }
            } catch (RemoteException e) {
                handleRemoteException(e);
            }
        }

        @Override
        public void onRewind() {
            final MediaControlsListenerService listener = mMediaControlsListenerService;
            try {
                synchronized (mListenerLock) {
                    if (listener != null) listener.onRewind();
                }
            } catch (RemoteException e) {
                handleRemoteException(e);
            }
        }

        @Override
        public void onSkipToNext() {
            final MediaControlsListenerService listener = mMediaControlsListenerService;
            try {
                synchronized (mListenerLock) {
                    // Skip-to-next is delivered to the listener as onNext.
                    if (listener != null) listener.onNext();
                }
            } catch (RemoteException e) {
                handleRemoteException(e);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        final Context context = getApplicationContext();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running for the whole life of the service; onDestroy
        // releases it.
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, SESSION_NAME);
        mWakeLock.acquire();
        mPosterHolder.setPosterChangedListener(this);
        mNotificationManager = NotificationManagerCompat.from(context);
        mSystemVolumeChangedObserver = new SystemVolumeChangedObserver(context);
        mSystemVolumeChangedObserver.registerListener(this);
        mSystemVolumeChangedObserver.start();

        // Names this concrete subclass as the media button receiver for the session.
        final ComponentName mediaButtonReceiverComponent = new ComponentName(context, this.getClass());
        final Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mediaButtonReceiverComponent);

        // A null action gives a plain service intent, which the session uses as its media button
        // target.
        final PendingIntent mediaButtonReceiverPendingIntent = createServicePendingIntent(context, getClass(), null);
        mMediaSession = new MediaSessionCompat(context, SESSION_NAME, mediaButtonReceiverComponent, mediaButtonReceiverPendingIntent);
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSession.setCallback(mMediaSessionCallback);
        if (!mMediaSession.isActive()) {
            mMediaSession.setActive(true);
        }
        // Transport controls loop back into mMediaSessionCallback, so intents and session buttons
        // follow one path.
        mTransportController = mMediaSession.getController().getTransportControls();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The service lives only while it is bound: the last unbind stops it, and super's result
        // means no onRebind is requested.
        stopSelf();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Tears down what onCreate set up and cancels the notification posted under the same id.
        mSystemVolumeChangedObserver.unregisterListener(this);
        mSystemVolumeChangedObserver.stop();
        mNotificationManager.cancel(NOTIFICATION_REMOTE_CONTROL);
        mPosterHolder.setPosterChangedListener(null);
        mMediaSession.release();
        mMediaSession = null;
        mWakeLock.release();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        // Every bind receives the same stub instance.
        return mMediaControllerService;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent is ignored; START_NOT_STICKY is still returned.
        if (intent != null) {
            final String action = intent.getAction();
            // Actions are compared case-insensitively, and an unknown or missing action does
            // nothing.
            if (ACTION_PLAY.equalsIgnoreCase(action)) {
                mTransportController.play();
            } else if (ACTION_CANCEL.equalsIgnoreCase(action)) {
                mTransportController.stop();
            } else if (ACTION_PAUSE.equalsIgnoreCase(action)) {
                mTransportController.pause();
            } else if (ACTION_FF.equalsIgnoreCase(action)) {
                mTransportController.fastForward();
            } else if (ACTION_REW.equalsIgnoreCase(action)) {
                mTransportController.rewind();
            } else if (ACTION_NEXT.equalsIgnoreCase(action)) {
                mTransportController.skipToNext();
            } else if (Intent.ACTION_MEDIA_BUTTON.equalsIgnoreCase(action)) {
                final KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (keyEvent != null) {
                    // Only key release is handled, so one press triggers one command.
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        switch (keyEvent.getKeyCode()) {
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                mTransportController.play();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                mTransportController.pause();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                // Play/pause toggles on the last reported mIsPlaying state.
                                if (mIsPlaying) {
                                    mTransportController.pause();
                                } else {
                                    mTransportController.play();
                                }
                                break;
                            // Next and previous keys are mapped to fast forward and rewind, not to
                            // track skipping.
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                mTransportController.fastForward();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                mTransportController.rewind();
                                break;
                        }
                    }
                }
            }
        }
        // The service is not recreated after the system kills it.
        return START_NOT_STICKY;
    }

    @Override
    public void onSystemVolumeChanged(float volumeLevel) {
        final MediaControlsListenerService listener = mMediaControlsListenerService;
        try {
            synchronized (mListenerLock) {
                if (listener != null) listener.onSystemVolumeChanged(volumeLevel);
            }
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    @Override
    public void onPosterChanged() {
        // Republishes metadata so the session and notification pick up the new poster bitmap.
        updateMediaSessionMetadata();
    }

    /**
     * Logs every remote failure; only DeadObjectException, which means the client's binder has
     * died, triggers a release.
     */
    private void handleRemoteException(RemoteException e) {
        L.e(e);
        if (e instanceof DeadObjectException) {
            doRelease();
        }
    }

    /**
     * The listener is cleared before onCancelControl is called, so later commands are dropped. If
     * that call hits a dead object, handleRemoteException calls doRelease again, which now finds
     * the listener null and only calls stopSelf.
     */
    private void doRelease() {
        final MediaControlsListenerService listener = mMediaControlsListenerService;
        if (listener != null) {
            synchronized (mListenerLock) {
                mMediaControlsListenerService = null;
                try {
                    listener.onCancelControl();
                } catch (RemoteException e) {
                    handleRemoteException(e);
                }
            }
        }
        // Stops the service even when no listener was ever set.
        stopSelf();
    }

    /**
     * Advertises play, pause, previous and next, and sets the state to playing or paused from
     * mIsPlaying at mPosition with speed 1.
     */
    private void updatePlaybackState() {
        mMediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setActions(
                PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                .setState(mIsPlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, mPosition, 1)
                .build());
        updateNotification();
    }

    /**
     * Resets the session state to playing at 0, then publishes title, texts, duration and the
     * poster as both album art and art before refreshing the notification.
     */
    private void updateMediaSessionMetadata() {
        mMediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1).build());
        final Bitmap poster = mPosterHolder.getPosterBitmap();
        mMediaSession.setMetadata(
                new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, mTitle)
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, mSubText)
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, mStatusText)
                        .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, poster)
                        .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, poster)
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mDuration)
                        .build());
        updateNotification();
    }

    /**
     * The subclass builds the notification from the current fields, and it is posted under the
     * fixed id, replacing the earlier one.
     */
    private void updateNotification() {
        final Notification notification = createMediaControlNotification();
        mNotificationManager.notify(NOTIFICATION_REMOTE_CONTROL, notification);
    }

    @NonNull
    public static Intent createServiceIntent(final Context context, final Class<? extends MediaRemoteControlService> serviceClass) {
        final Context appContext = context.getApplicationContext();
        return new Intent(appContext, serviceClass);
    }

    public static PendingIntent createServicePendingIntent(final Context context, final Class<? extends MediaRemoteControlService> serviceClass,
                                                           final String action) {
        final Intent serviceIntent = createServiceIntent(context, serviceClass);
        // A null or empty action leaves the intent without an action, and onStartCommand then
        // matches nothing.
        if (!TextUtils.isEmpty(action)) {
            serviceIntent.setAction(action);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT: intents that differ by action still yield
        // separate PendingIntents, because the action is part of intent matching.
        return PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Called on every state or metadata update, possibly from a binder thread, and must build the
     * full control notification from the protected fields.
     */
    protected abstract Notification createMediaControlNotification();
}
