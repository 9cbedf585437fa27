/*
 * Carries the user's remote-control commands back to the player. The control service holds a Proxy
 * and calls one of seven command methods, and each call becomes one binder transaction. The
 * player's Stub subclass receives it in onTransact and dispatches it to its own implementation.
 * Only the volume command carries data, a single float; the other commands send just the interface
 * token. Each Proxy call blocks until the reply arrives and rethrows any exception the receiver
 * reported.
 */
package ru.valvonex.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the media control service passes the user's remote-control
 * commands back to the player (the Java form of an AIDL interface).
 */
public interface MediaControlsListenerService extends IInterface {

    void onPause() throws RemoteException;

    void onPlay() throws RemoteException;

    void onFastForward() throws RemoteException;

    void onRewind() throws RemoteException;

    void onNext() throws RemoteException;

    void onCancelControl() throws RemoteException;

    void onSystemVolumeChanged(float volumeLevel) throws RemoteException;

    abstract class Stub extends Binder implements MediaControlsListenerService {
        private static final String DESCRIPTOR = "ru.valvonex.player.MediaControlsListenerService";
        /**
         * Seven codes run without gaps from FIRST_CALL_TRANSACTION, and the range test in
         * onTransact depends on them staying contiguous with onSystemVolumeChanged last.
         */
        static final int TRANSACTION_onPause = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onPlay = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onFastForward = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onRewind = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onNext = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onCancelControl = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onSystemVolumeChanged = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MediaControlsListenerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MediaControlsListenerService) {
                return (MediaControlsListenerService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answered before the token check because the descriptor query carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes below onPause or above onSystemVolumeChanged go to Binder's default handling;
            // for example, FIRST_CALL_TRANSACTION + 7 never reaches the switch.
            if (code < TRANSACTION_onPause || code > TRANSACTION_onSystemVolumeChanged) {
                return super.onTransact(code, data, reply, flags);
            }
            // A single token check covers all seven commands.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onPause:
                    onPause();
                    break;
                case TRANSACTION_onPlay:
                    onPlay();
                    break;
                case TRANSACTION_onFastForward:
                    onFastForward();
                    break;
                case TRANSACTION_onRewind:
                    onRewind();
                    break;
                case TRANSACTION_onNext:
                    onNext();
                    break;
                case TRANSACTION_onCancelControl:
                    onCancelControl();
                    break;
                // Only the volume code can reach default, because the range test has already sent
                // every other unknown code to super.
                default:
                    // Reads the one float that Proxy.onSystemVolumeChanged writes.
                    onSystemVolumeChanged(data.readFloat());
                    break;
            }
            // Skipped when a command throws, so the exception leaves onTransact instead of a
            // success reply being written.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements MediaControlsListenerService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Starts every request with the token that enforceInterface expects.
             */
            private Parcel obtain() {
                final Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Sends the parcel with flags 0 and waits for the reply, rethrows any reported remote
             * exception through readException, and recycles reply and data in finally, so callers
             * must not use data afterwards.
             */
            private void transact(int code, Parcel data) throws RemoteException {
                final Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPause() throws RemoteException {
                // A command with no arguments, so the parcel holds only the interface token.
                transact(TRANSACTION_onPause, obtain());
            }

            @Override
            public void onPlay() throws RemoteException {
                transact(TRANSACTION_onPlay, obtain());
            }

            @Override
            public void onFastForward() throws RemoteException {
                transact(TRANSACTION_onFastForward, obtain());
            }

            @Override
            public void onRewind() throws RemoteException {
                transact(TRANSACTION_onRewind, obtain());
            }

            @Override
            public void onNext() throws RemoteException {
                transact(TRANSACTION_onNext, obtain());
            }

            @Override
            public void onCancelControl() throws RemoteException {
                transact(TRANSACTION_onCancelControl, obtain());
            }

            @Override
            public void onSystemVolumeChanged(float volumeLevel) throws RemoteException {
                final Parcel data = obtain();
                // The float is the only payload, and the Stub's default branch reads it back.
                data.writeFloat(volumeLevel);
                transact(TRANSACTION_onSystemVolumeChanged, data);
            }
        }
    }
}
