/*
 * Keeps one process-wide client link to a bound player service and to the player controller that
 * service announces. bind starts a binding from an activity. When the connection arrives, the
 * service interface is stored, this object subscribes itself to EventBus, and the service is
 * initialized with a listener stub and the bound activity's class name. Controller arrival and
 * loss come back through handleMessage, which stores or clears the controller and sends
 * onControllerConnected or onControllerDisconnected to the attached listeners. Commands reach the
 * service only through executeCommand, which drops them while no service is connected, and
 * initialize must supply the service class before bind builds its intent.
 */
package ru.valvonex.player.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import androidx.annotation.NonNull;
import android.util.Log;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

import ru.valvonex.logging.L;
import ru.valvonex.player.IPlayerService;
import ru.valvonex.player.IviPlayerListenerService;
import ru.valvonex.player.controller.IPlayerController;
import ru.valvonex.player.service.BasePlayerService;
import ru.valvonex.tools.EventBus;

public final class PlayerController implements Handler.Callback {

    /**
     * The nested holder class is loaded on the first getInstance call, so the single instance is
     * created lazily, and class initialization guarantees it is built exactly once even when the
     * first calls are concurrent.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final PlayerController INSTANCE = new PlayerController();
    }

    public static PlayerController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private String mActivityClassName;
    /**
     * Set on connect and cleared on disconnect from callback code; volatile so executeCommand
     * always sees the latest value.
     */
    volatile IPlayerService mPlayerService;
    /**
     * Listener binder passed to the service in service.initialize; it overrides no methods.
     */
    final IviPlayerListenerService mListenerService = new IviPlayerListenerService.Stub() {

    };

    /**
     * Controller delivered by message 30015; it is null until then and again after a 30016 that
     * carries this same object.
     */
    private volatile IPlayerController mPlayerController;
    /**
     * Copy-on-write set: adding a duplicate is ignored, and each loop works on a snapshot, so
     * listeners can be removed while disconnectListeners iterates.
     */
    private final Collection<ControllerConnectedListener> mListeners = new CopyOnWriteArraySet<>();

    private Class<? extends BasePlayerService> mServiceClass;

    private PlayerController() {

    }

    final void executeCommand(Command command) {
        // The volatile field is read once, so a disconnect between the null check and the call
        // cannot make the reference null partway through a command.
        final IPlayerService service = mPlayerService;
        if (service != null) {
            try {
                command.execute(service);
            } catch (RemoteException e) {
                handleException(e);
            }
        } else {
            // Without a connection the command is dropped, not queued, so it has to be sent again
            // after reconnecting.
            Log.d(this.getClass().getName(), "send command on dead connection");
        }
    }

    private void handleException(RemoteException e) {
        Log.e(this.getClass().getName(), e.getLocalizedMessage(), e);
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Subscribed only while connected; onServiceDisconnected removes the subscription
            // again.
            EventBus.getInst().subscribe(PlayerController.this);

            mPlayerService = IPlayerService.Stub.asInterface(service);
            // Sent through executeCommand so that a RemoteException is logged; if no activity name
            // is recorded, the service is not initialized at all.
            executeCommand(new Command() {

                @Override
                public void execute(@NonNull IPlayerService service) throws RemoteException {
                    if (mActivityClassName != null) {
                        service.initialize(mListenerService, mActivityClassName);
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Each listener is removed from the set as it is told, so after a reconnect every
            // listener must call attachController again to hear about the next controller.
            disconnectListeners();

            EventBus.getInst().unsubscribe(PlayerController.this);

            mPlayerService = null;
        }
    };

    public void initialize(Class<? extends BasePlayerService> serviceClass) {
        mServiceClass = serviceClass;
    }

    @SuppressWarnings("unused")
    public void bind(final Activity activity) {
        // A new bind first releases any earlier binding, so at most one activity holds the
        // connection at a time.
        if (mActivityClassName != null) {
            unbindForce();
        }

        final Intent intent = new Intent(activity, mServiceClass);
        try {
            activity.bindService(intent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
            // Recorded only when bindService returns without throwing; on failure both fields stay
            // null and the error is only logged.
            mActivityClassName = activity.getClass().getName();
            mLastBoundActivity = activity;
        } catch (Exception e) {
            L.e(e);
        }
    }

    private Activity mLastBoundActivity;

    /**
     * Compares class names, so another instance of the same activity class also releases the
     * binding, while an activity of a different class is ignored.
     */
    public void unbind(Activity activity) {
        if (mActivityClassName != null && mActivityClassName.equals(activity.getClass().getName())) {
            unbindForce();
        }
    }

    private void unbindForce() {
        // Cleared before unbinding, so a connection callback that arrives later skips
        // service.initialize.
        mActivityClassName = null;
        if (mLastBoundActivity != null) {
            try {
                mLastBoundActivity.unbindService(mServiceConnection);
            } catch (Exception e) {
                L.e(e);
            } finally {
                // Cleared in finally, so an unbindService that throws does not leave the activity
                // referenced.
                mLastBoundActivity = null;
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        //здесь реагируем только когда приходят события об изменении состояния контроллера от сервиса
        switch (msg.what) {
            //когда сервис изменил состояние контроллера
            case 30015:
                mPlayerController = (IPlayerController) msg.obj;
                connectListeners();
                break;
            case 30016:
                Object disconnectedPlayerController = msg.obj;
                // Identity check: a 30016 for any controller other than the current one is
                // ignored, so a late disconnect of an older controller cannot clear a newer one.
                if (mPlayerController == disconnectedPlayerController) {
                    mPlayerController = null;
                    disconnectListeners();
                }
                break;
        }
        // Returns false for every message, including the two handled codes, so under the
        // Handler.Callback contract no message is marked as consumed.
        return false;
    }

    public void attachController(ControllerConnectedListener listener) {
        // add returns false for a listener already present, so repeated attaches do not notify it
        // again; a new listener is told at once if a controller is already known.
        if (mListeners.add(listener)) {
            connectListener(listener);
        }
    }

    public void detachController(ControllerConnectedListener listener) {
        // Detaching an unknown listener does nothing; a known one is removed and receives
        // onControllerDisconnected.
        if (mListeners.contains(listener)) {
            disconnectListener(listener);
        }
    }

    private void connectListener(ControllerConnectedListener listener) {
        final IPlayerController controller = mPlayerController;
        // The membership check skips a listener that was detached while connectListeners walks its
        // snapshot.
        if (controller != null && mListeners.contains(listener)) {
            listener.onControllerConnected(controller);
        }
    }

    private void disconnectListener(ControllerConnectedListener listener) {
        if (mListeners.remove(listener)) {
            listener.onControllerDisconnected();
        }
    }

    private void connectListeners() {
        for (ControllerConnectedListener listener : mListeners) {
            connectListener(listener);
        }
    }

    final void disconnectListeners() {
        for (ControllerConnectedListener listener : mListeners) {
            disconnectListener(listener);
        }
    }

    interface Command {
        void execute(@NonNull IPlayerService service) throws RemoteException;
    }

    public interface ControllerConnectedListener {
        void onControllerConnected(IPlayerController controller);
        void onControllerDisconnected();
    }
}
