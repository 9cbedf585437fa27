/*
 * Client side of MediaRemoteControlService: a ServiceConnection that links an activity's player to
 * the service. When connected, it gives the service its callback binder and the activity class
 * name, then forwards play state, media info and volume through the proxy. Commands from the
 * service arrive on the binder stub and are relayed to MediaControlsListener. mServiceLock
 * serialises every use of the proxy, and stop acts only while the bound flag is set, clearing it
 * as it goes.
 */
package ru.valvonex.player.cast;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.valvonex.player.MediaControllerService;
import ru.valvonex.player.MediaControlsListenerService;
import ru.valvonex.utils.Assert;

public class MediaRemoteController implements ServiceConnection {

    /**
     * Guards mMediaControllerService, so no call through it overlaps with connection,
     * disconnection or stop.
     */
    private final Object mServiceLock = new Object();
    /**
     * Bound flag that stop checks and clears atomically.
     */
    private final AtomicBoolean mIsBoundToService = new AtomicBoolean();
    private final Context mContext;
    private final String mActivityClassName;
    private final MediaControlsListener mMediaControlsListener;
    private final Class<? extends MediaRemoteControlService> mServiceClass;
    /**
     * Service proxy; null until onServiceConnected and after stop or a disconnect, and each
     * forwarding method skips the call while it is null.
     */
    private volatile MediaControllerService mMediaControllerService;

    public interface MediaControlsListener {
        void onPause();

        void onPlay();

        void onFastForward();

        void onRewind();

        void onNext();

        void onCancelControl();

        void onStartControl();

        void onSystemVolumeChanged(float volumeLevel);
    }

    /**
     * Keeps only the application context and the activity's class name, so the activity itself is
     * not retained.
     */
    public MediaRemoteController(final Activity activity, @NonNull final MediaControlsListener listener,
                                 final Class<? extends MediaRemoteControlService> serviceClass) {
        Assert.assertNotNull(listener);
        Assert.assertNotNull(activity);
        mMediaControlsListener = listener;
        mContext = activity.getApplicationContext();
        mActivityClassName = activity.getClass().getName();
        mServiceClass = serviceClass;
    }

    public void start() {
    }


    public void stop() {
        synchronized (mServiceLock) {
            // compareAndSet lets only one of several concurrent or repeated stop calls perform the
            // release and unbind.
            if (mIsBoundToService.compareAndSet(true, false)) {
                try {
                    // release comes before the unbind, so the service can notify its listener and
                    // stop itself.
                    mMediaControllerService.release();
                } catch (RemoteException e) {
                    // A dead object calls stop again; the monitor is reentrant and the flag is
                    // already false, so the nested call returns at once.
                    handleException(e);
                }
                mContext.unbindService(this);
                mMediaControllerService = null;
            }
        }
    }

    public void updatePlayState(final long position, final boolean isPlaying, final String statusText, final String subText) {
        synchronized (mServiceLock) {
            if (mMediaControllerService != null) {
                try {
                    mMediaControllerService.updatePlayState(position, isPlaying, statusText, subText);
                } catch (RemoteException e) {
                    handleException(e);
                }
            }
        }
    }

    /**
     * The int duration is widened to long for the service call.
     */
    public void updateMediaInfo(final String contentInfoText, final String title, final String posterUrl, final int duration) {
        synchronized (mServiceLock) {
            if (mMediaControllerService != null) {
                try {
                    mMediaControllerService.updateMediaInfo(contentInfoText, title, posterUrl, duration);
                } catch (RemoteException e) {
                    handleException(e);
                }
            }
        }
    }

    public void updateVolumeLevel(final float volumeLevel) {
        synchronized (mServiceLock) {
            if (mMediaControllerService != null) {
                try {
                    mMediaControllerService.updateVolumeLevel(volumeLevel);
                } catch (RemoteException e) {
                    handleException(e);
                }
            }
        }
    }

    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
        synchronized (mServiceLock) {
            mMediaControllerService = MediaControllerService.Stub.asInterface(iBinder);
            try {
                // Passes this controller's own stub so the service can send user commands back.
                mMediaControllerService.initialize(mMediaControlsListenerService, mActivityClassName);
            } catch (RemoteException e) {
                handleException(e);
            }
        }
        // Runs outside the lock and even if initialize failed.
        mMediaControlsListener.onStartControl();
    }

    /**
     * Only DeadObjectException triggers stop; any other remote error is dropped.
     */
    private void handleException(RemoteException e) {
        if (e instanceof DeadObjectException) {
            stop();
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName componentName) {
        // The listener is told before the proxy is cleared.
        mMediaControlsListener.onCancelControl();
        synchronized (mServiceLock) {
            mMediaControllerService = null;
        }
    }

    /**
     * Called by the service on binder threads, so MediaControlsListener must cope with calls off
     * the main thread.
     */
    private final MediaControlsListenerService.Stub mMediaControlsListenerService =
            new MediaControlsListenerService.Stub() {
                @Override
                public void onPause() throws RemoteException {
                    mMediaControlsListener.onPause();
                }

                @Override
                public void onPlay() throws RemoteException {
                    mMediaControlsListener.onPlay();
                }

                @Override
                public void onFastForward() throws RemoteException {
                    mMediaControlsListener.onFastForward();
                }

                @Override
                public void onRewind() throws RemoteException {
                    mMediaControlsListener.onRewind();
                }

                @Override
                public void onNext() throws RemoteException {
                    mMediaControlsListener.onNext();
                }

                @Override
                public void onCancelControl() throws RemoteException {
                    mMediaControlsListener.onCancelControl();
                    // The service clears its listener before sending this, so when bound, the
                    // release that stop sends back only makes the service stop itself.
                    stop();
                }

                @Override
                public void onSystemVolumeChanged(final float volumeLevel) throws RemoteException {
                    mMediaControlsListener.onSystemVolumeChanged(volumeLevel);
                }
            };

}
